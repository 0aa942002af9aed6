/*
 * Turns the item_hurricane layout into a HurricaneViewHolder each time a holder is requested; the
 * layout resource id is both what gets inflated and the cell's view type.
 */
package com.brivirel.weatherlive.activity.fragment.cell;

import android.content.Context;
import android.view.ViewGroup;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.fragment.adapter.viewholder.AbstractViewHolder;
import com.brivirel.weatherlive.activity.fragment.adapter.viewholder.HurricaneViewHolder;
import com.brivirel.weatherlive.activity.fragment.items.SectionItem;

public class HurricaneCell extends BaseCell {

    public HurricaneCell() {
        super(R.layout.item_hurricane);
    }

    @Override
    public AbstractViewHolder<? extends SectionItem> createViewHolder(Context context, ViewGroup parent) {
        // inflate comes from BaseCell and does not attach the view to parent.
        return new HurricaneViewHolder(inflate(context, parent));
    }
}
