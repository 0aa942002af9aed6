/*
 * Pairs item_sea_short with GenericPanelViewHolder, the holder class SeaFullCell also uses; the
 * layout id is what separates the two in CellList.
 */
package com.brivirel.weatherlive.activity.fragment.cell;

import android.content.Context;
import android.view.ViewGroup;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.fragment.adapter.viewholder.AbstractViewHolder;
import com.brivirel.weatherlive.activity.fragment.adapter.viewholder.GenericPanelViewHolder;
import com.brivirel.weatherlive.activity.fragment.items.SectionItem;

public class SeaShortCell extends BaseCell {

    public SeaShortCell() {
        // If this id matched item_sea_full, SeaShortCell, registered later, would replace
        // SeaFullCell in CellList.
        super(R.layout.item_sea_short);
    }

    @Override
    public AbstractViewHolder<? extends SectionItem> createViewHolder(Context context, ViewGroup parent) {
        return new GenericPanelViewHolder(inflate(context, parent));
    }
}
