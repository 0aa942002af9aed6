/*
 * Ties the item_app_info layout to EmptyViewHolder. The layout id is the view type, and each call
 * inflates a new copy of the layout for the holder.
 */
package com.brivirel.weatherlive.activity.fragment.cell;

import android.content.Context;
import android.view.ViewGroup;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.fragment.adapter.viewholder.AbstractViewHolder;
import com.brivirel.weatherlive.activity.fragment.adapter.viewholder.EmptyViewHolder;
import com.brivirel.weatherlive.activity.fragment.items.SectionItem;

public class AppInfoCell extends BaseCell {

    public AppInfoCell() {
        super(R.layout.item_app_info);
    }

    @Override
    public AbstractViewHolder<? extends SectionItem> createViewHolder(Context context, ViewGroup parent) {
        // RateAndShareCell uses the same holder class, so the two cells are told apart only by
        // their layouts.
        return new EmptyViewHolder(inflate(context, parent));
    }
}
