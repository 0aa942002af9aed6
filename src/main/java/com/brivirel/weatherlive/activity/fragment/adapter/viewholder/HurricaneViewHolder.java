package com.brivirel.weatherlive.activity.fragment.adapter.viewholder;

import android.view.View;

import com.brivirel.weatherlive.activity.fragment.items.MapWeatherItem;
import com.brivirel.weatherlive.activity.fragment.items.SectionItem;
import com.brivirel.weatherlive.layout.PanelHurricane;

/**
 * Hurricane row; the whole panel is the click target, and it is drawn from both the weather and
 * the storm advisory.
 */
public class HurricaneViewHolder extends AbstractViewHolder<MapWeatherItem> {

    private PanelHurricane panel;

    public HurricaneViewHolder(View itemView) {
        super(itemView);
        panel = (PanelHurricane) itemView;
    }

    @Override
    public void bindModel(MapWeatherItem item) {
        // Set on every bind so a recycled panel never keeps the previous item's click action.
        panel.setOnClickListener(item.clickListener);
        panel.setWeatherData(item.weather, item.advisory);
    }

    @Override
    protected MapWeatherItem asModel(SectionItem sectionItem) {
        return (MapWeatherItem) sectionItem;
    }
}
