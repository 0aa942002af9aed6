/*
 * Treats the row view as a PanelLayoutForecastRecyclerView and passes it the weather of each bound
 * WeatherItem to refresh the forecast it shows.
 */
package com.brivirel.weatherlive.activity.fragment.adapter.viewholder;

import android.view.View;

import com.brivirel.weatherlive.activity.fragment.items.SectionItem;
import com.brivirel.weatherlive.activity.fragment.items.WeatherItem;
import com.brivirel.weatherlive.layout.forecast.PanelLayoutForecastRecyclerView;

public class ForecastViewHolder extends AbstractViewHolder<WeatherItem> {

    private PanelLayoutForecastRecyclerView panel;

    public ForecastViewHolder(View itemView) {
        super(itemView);
        panel = (PanelLayoutForecastRecyclerView) itemView;
    }

    @Override
    public void bindModel(WeatherItem item) {
        // Runs on every bind, including rebinds of a recycled row, so the panel is given the
        // current item's weather each time.
        panel.updateForecast(item.weather);
    }

    @Override
    protected WeatherItem asModel(SectionItem sectionItem) {
        return (WeatherItem)sectionItem;
    }
}
