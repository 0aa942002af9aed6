/*
 * Uses the row view as a PanelUv and passes it the weather from each bound WeatherItem through
 * bindWeather.
 */
package com.brivirel.weatherlive.activity.fragment.adapter.viewholder;

import android.view.View;

import com.brivirel.weatherlive.activity.fragment.items.SectionItem;
import com.brivirel.weatherlive.activity.fragment.items.WeatherItem;
import com.brivirel.weatherlive.layout.PanelUv;

public class UvViewHolder extends AbstractViewHolder<WeatherItem> {

    private PanelUv panel;

    public UvViewHolder(View itemView) {
        super(itemView);
        // The cast fails at creation if the row view is not a PanelUv.
        panel = (PanelUv) itemView;
    }

    @Override
    public void bindModel(WeatherItem item) {
        panel.bindWeather(item.weather);
    }

    @Override
    protected WeatherItem asModel(SectionItem sectionItem) {
        return (WeatherItem) sectionItem;
    }
}
