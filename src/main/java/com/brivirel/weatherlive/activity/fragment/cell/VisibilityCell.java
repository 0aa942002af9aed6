/*
 * Produces VisibilityViewHolder for rows of the item_visibility view type; the layout resource id
 * serves both as the type key and as the view inflated for each holder.
 */
package com.brivirel.weatherlive.activity.fragment.cell;

import android.content.Context;
import android.view.ViewGroup;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.fragment.adapter.viewholder.AbstractViewHolder;
import com.brivirel.weatherlive.activity.fragment.adapter.viewholder.VisibilityViewHolder;
import com.brivirel.weatherlive.activity.fragment.items.SectionItem;

public class VisibilityCell extends BaseCell {

    public VisibilityCell() {
        // CellList registers this cell under this id.
        super(R.layout.item_visibility);
    }

    @Override
    public AbstractViewHolder<? extends SectionItem> createViewHolder(Context context, ViewGroup parent) {
        return new VisibilityViewHolder(inflate(context, parent));
    }
}
