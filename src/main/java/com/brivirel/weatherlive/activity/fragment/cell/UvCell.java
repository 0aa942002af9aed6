/*
 * Ties the item_uv layout to UvViewHolder: getType reports the layout id, and createViewHolder
 * wraps a fresh, unattached inflation of it.
 */
package com.brivirel.weatherlive.activity.fragment.cell;

import android.content.Context;
import android.view.ViewGroup;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.fragment.adapter.viewholder.AbstractViewHolder;
import com.brivirel.weatherlive.activity.fragment.adapter.viewholder.UvViewHolder;
import com.brivirel.weatherlive.activity.fragment.items.SectionItem;

public class UvCell extends BaseCell {

    public UvCell() {
        super(R.layout.item_uv);
    }

    @Override
    public AbstractViewHolder<? extends SectionItem> createViewHolder(Context context, ViewGroup parent) {
        // The view returned by inflate is not yet a child of parent.
        return new UvViewHolder(inflate(context, parent));
    }
}
