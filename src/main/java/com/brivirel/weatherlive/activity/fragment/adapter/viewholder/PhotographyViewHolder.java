/*
 * Uses the row view as a PanelPhotography and hands it the weather from each WeatherItem bound to
 * the row.
 */
package com.brivirel.weatherlive.activity.fragment.adapter.viewholder;

import android.view.View;

import com.brivirel.weatherlive.activity.fragment.items.SectionItem;
import com.brivirel.weatherlive.activity.fragment.items.WeatherItem;
import com.brivirel.weatherlive.layout.PanelPhotography;

public class PhotographyViewHolder extends AbstractViewHolder<WeatherItem> {

    private PanelPhotography panel;

    public PhotographyViewHolder(View itemView) {
        super(itemView);
        // The cast throws at creation if the adapter inflated a different view for this holder.
        panel = (PanelPhotography) itemView;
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
