/*
 * Uses the row view itself as a PanelAstronomy and hands it the weather of each WeatherItem bound
 * to the row.
 */
package com.brivirel.weatherlive.activity.fragment.adapter.viewholder;

import android.view.View;

import com.brivirel.weatherlive.activity.fragment.items.SectionItem;
import com.brivirel.weatherlive.activity.fragment.items.WeatherItem;
import com.brivirel.weatherlive.layout.astronomy.PanelAstronomy;

public class AstronomyViewHolder extends AbstractViewHolder<WeatherItem> {

    private PanelAstronomy panel;

    public AstronomyViewHolder(View itemView) {
        super(itemView);
        // The row view must be a PanelAstronomy; any other view makes this cast throw when the
        // holder is created.
        panel = (PanelAstronomy) itemView;
    }

    @Override
    public void bindModel(WeatherItem item) {
        panel.setWeatherData(item.weather);
    }

    @Override
    protected WeatherItem asModel(SectionItem sectionItem) {
        return (WeatherItem) sectionItem;
    }
}
