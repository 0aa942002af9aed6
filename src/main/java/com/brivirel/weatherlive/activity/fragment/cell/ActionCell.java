/*
 * Ties the item_action layout to ActionViewHolder, so rows of this view type get that holder
 * wrapped around a freshly inflated copy of the layout that is not yet attached to the parent.
 */
package com.brivirel.weatherlive.activity.fragment.cell;

import android.content.Context;
import android.view.ViewGroup;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.fragment.adapter.viewholder.AbstractViewHolder;
import com.brivirel.weatherlive.activity.fragment.adapter.viewholder.ActionViewHolder;
import com.brivirel.weatherlive.activity.fragment.items.SectionItem;

public class ActionCell extends BaseCell {

    public ActionCell() {
        // The layout id also serves as the view type key under which CellList stores this cell.
        super(R.layout.item_action);
    }

    @Override
    public AbstractViewHolder<? extends SectionItem> createViewHolder(Context context, ViewGroup parent) {
        return new ActionViewHolder(inflate(context, parent));
    }
}
