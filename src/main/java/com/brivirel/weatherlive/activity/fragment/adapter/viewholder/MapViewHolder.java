/*
 * Uses the row view as a PanelMap, kept in a public final field; each bind gives the map the
 * card's click listener and location.
 */
package com.brivirel.weatherlive.activity.fragment.adapter.viewholder;

import android.view.View;

import com.brivirel.weatherlive.activity.fragment.items.SectionItem;
import com.brivirel.weatherlive.activity.fragment.items.WeatherCardItem;
import com.brivirel.weatherlive.layout.PanelMap;

public class MapViewHolder extends AbstractViewHolder<WeatherCardItem> {

    /**
     * Set once in the constructor and never replaced, even as the row is rebound to other items.
     */
    public final PanelMap map;

    public MapViewHolder(View itemView) {
        super(itemView);
        map = (PanelMap) itemView;
    }

    @Override
    public void bindModel(WeatherCardItem model) {
        // The whole map view is the click target.
        map.setOnClickListener(model.clickListener);
        // The item's location is passed to bindLifecycle on each bind, together with the click
        // listener.
        map.bindLifecycle(model.location);
    }

    @Override
    protected WeatherCardItem asModel(SectionItem sectionItem) {
        return (WeatherCardItem) sectionItem;
    }
}
