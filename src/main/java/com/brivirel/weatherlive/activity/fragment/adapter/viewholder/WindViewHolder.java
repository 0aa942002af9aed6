/*
 * Uses the row view as a PanelWind and hands it the weather from each bound WeatherItem through
 * setWeather.
 */
package com.brivirel.weatherlive.activity.fragment.adapter.viewholder;

import android.view.View;

import com.brivirel.weatherlive.activity.fragment.items.SectionItem;
import com.brivirel.weatherlive.activity.fragment.items.WeatherItem;
import com.brivirel.weatherlive.layout.PanelWind;

public class WindViewHolder extends AbstractViewHolder<WeatherItem> {

    private PanelWind panel;

    public WindViewHolder(View itemView) {
        super(itemView);
        panel = (PanelWind) itemView;
    }

    @Override
    public void bindModel(WeatherItem item) {
        panel.setWeather(item.weather);
    }

    @Override
    protected WeatherItem asModel(SectionItem sectionItem) {
        // An item of another SectionItem type makes this cast throw during bind.
        return (WeatherItem) sectionItem;
    }

}
