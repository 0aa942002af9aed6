/*
 * Registers MapViewHolder for the item_map view type; each requested holder wraps its own newly
 * inflated copy of that layout, sized by the parent but not added to it.
 */
package com.brivirel.weatherlive.activity.fragment.cell;

import android.content.Context;
import android.view.ViewGroup;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.fragment.adapter.viewholder.AbstractViewHolder;
import com.brivirel.weatherlive.activity.fragment.adapter.viewholder.MapViewHolder;
import com.brivirel.weatherlive.activity.fragment.items.SectionItem;

public class MapCell extends BaseCell {

    public MapCell() {
        // Sets both the inflated layout and the type key.
        super(R.layout.item_map);
    }

    @Override
    public AbstractViewHolder<? extends SectionItem> createViewHolder(Context context, ViewGroup parent) {
        return new MapViewHolder(inflate(context, parent));
    }
}
