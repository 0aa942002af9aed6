/*
 * Uses the row view as a PanelVisibility and passes it the weather from each bound WeatherItem.
 */
package com.brivirel.weatherlive.activity.fragment.adapter.viewholder;

import android.view.View;

import com.brivirel.weatherlive.activity.fragment.items.SectionItem;
import com.brivirel.weatherlive.activity.fragment.items.WeatherItem;
import com.brivirel.weatherlive.layout.PanelVisibility;

public class VisibilityViewHolder extends AbstractViewHolder<WeatherItem> {

    private PanelVisibility panel;

    public VisibilityViewHolder(View itemView) {
        super(itemView);
        // Any other view type makes this cast throw when the holder is built.
        panel = (PanelVisibility) itemView;
    }

    @Override
    public void bindModel(WeatherItem item) {
        // Only the weather field of the item is read.
        panel.setWeather(item.weather);
    }

    @Override
    protected WeatherItem asModel(SectionItem sectionItem) {
        return (WeatherItem) sectionItem;
    }
}
