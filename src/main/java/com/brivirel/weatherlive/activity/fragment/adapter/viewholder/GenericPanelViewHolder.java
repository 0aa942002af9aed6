/*
 * Serves any row view that implements WeatherDataListener, so one holder type can feed weather to
 * different panels through updateWeather.
 */
package com.brivirel.weatherlive.activity.fragment.adapter.viewholder;

import android.view.View;

import com.brivirel.weatherlive.activity.fragment.items.SectionItem;
import com.brivirel.weatherlive.activity.fragment.items.WeatherItem;
import com.brivirel.weatherlive.layout.WeatherDataListener;

public class GenericPanelViewHolder extends AbstractViewHolder<WeatherItem> {

    private WeatherDataListener panel;

    public GenericPanelViewHolder(View itemView) {
        super(itemView);
        // Casts to the interface rather than a panel class; the row view must implement
        // WeatherDataListener or creation throws.
        panel = (WeatherDataListener) itemView;
    }

    @Override
    public void bindModel(WeatherItem item) {
        panel.updateWeather(item.weather);
    }

    @Override
    protected WeatherItem asModel(SectionItem sectionItem) {
        return (WeatherItem)sectionItem;
    }
}
