/*
 * Feeds the weather of each bound WeatherItem to the row view, which is used directly as a
 * PanelPrecipitation.
 */
package com.brivirel.weatherlive.activity.fragment.adapter.viewholder;

import android.view.View;

import com.brivirel.weatherlive.activity.fragment.items.SectionItem;
import com.brivirel.weatherlive.activity.fragment.items.WeatherItem;
import com.brivirel.weatherlive.layout.PanelPrecipitation;

public class PrecipitationViewHolder extends AbstractViewHolder<WeatherItem> {

    private PanelPrecipitation panel;

    public PrecipitationViewHolder(View itemView) {
        super(itemView);
        panel = (PanelPrecipitation) itemView;
    }

    @Override
    public void bindModel(WeatherItem item) {
        // Only the item's weather field is used; nothing else on the WeatherItem reaches the
        // panel.
        panel.setWeather(item.weather);
    }

    @Override
    protected WeatherItem asModel(SectionItem sectionItem) {
        return (WeatherItem) sectionItem;
    }
}
