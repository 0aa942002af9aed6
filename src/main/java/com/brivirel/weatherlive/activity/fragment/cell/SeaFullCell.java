/*
 * Pairs item_sea_full with GenericPanelViewHolder. SeaShortCell uses the same holder class, and
 * only their layout ids, which are their view types, keep the two apart.
 */
package com.brivirel.weatherlive.activity.fragment.cell;

import android.content.Context;
import android.view.ViewGroup;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.fragment.adapter.viewholder.AbstractViewHolder;
import com.brivirel.weatherlive.activity.fragment.adapter.viewholder.GenericPanelViewHolder;
import com.brivirel.weatherlive.activity.fragment.items.SectionItem;

public class SeaFullCell extends BaseCell {

    public SeaFullCell() {
        super(R.layout.item_sea_full);
    }

    @Override
    public AbstractViewHolder<? extends SectionItem> createViewHolder(Context context, ViewGroup parent) {
        // The view is inflated fresh and left detached from parent.
        return new GenericPanelViewHolder(inflate(context, parent));
    }
}
