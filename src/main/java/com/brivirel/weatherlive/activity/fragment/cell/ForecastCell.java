/*
 * Supplies ForecastViewHolder instances for the item_forecast view type; each call inflates a
 * separate copy of the layout, so every holder gets its own view tree.
 */
package com.brivirel.weatherlive.activity.fragment.cell;

import android.content.Context;
import android.view.ViewGroup;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.fragment.adapter.viewholder.AbstractViewHolder;
import com.brivirel.weatherlive.activity.fragment.adapter.viewholder.ForecastViewHolder;
import com.brivirel.weatherlive.activity.fragment.items.SectionItem;

public class ForecastCell extends BaseCell {

    public ForecastCell() {
        // This id is the key CellList stores the cell under.
        super(R.layout.item_forecast);
    }

    @Override
    public AbstractViewHolder<? extends SectionItem> createViewHolder(Context context, ViewGroup parent) {
        return new ForecastViewHolder(inflate(context, parent));
    }
}
