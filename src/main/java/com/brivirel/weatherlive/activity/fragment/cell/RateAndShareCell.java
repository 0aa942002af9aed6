/*
 * Pairs the item_rate_and_share layout with EmptyViewHolder, so it shares a holder class with
 * AppInfoCell while keeping its own view type through its own layout id.
 */
package com.brivirel.weatherlive.activity.fragment.cell;

import android.content.Context;
import android.view.ViewGroup;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.fragment.adapter.viewholder.AbstractViewHolder;
import com.brivirel.weatherlive.activity.fragment.adapter.viewholder.EmptyViewHolder;
import com.brivirel.weatherlive.activity.fragment.items.SectionItem;

public class RateAndShareCell extends BaseCell {

    public RateAndShareCell() {
        super(R.layout.item_rate_and_share);
    }

    @Override
    public AbstractViewHolder<? extends SectionItem> createViewHolder(Context context, ViewGroup parent) {
        // Each call inflates a new, unattached copy of the layout.
        return new EmptyViewHolder(inflate(context, parent));
    }
}
