/*
 * Pairs item_label with TitleTextViewHolder, reporting the layout id as its view type and
 * inflating a fresh copy of the layout for each holder.
 */
package com.brivirel.weatherlive.activity.fragment.cell;

import android.content.Context;
import android.view.ViewGroup;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.fragment.adapter.viewholder.AbstractViewHolder;
import com.brivirel.weatherlive.activity.fragment.adapter.viewholder.TitleTextViewHolder;
import com.brivirel.weatherlive.activity.fragment.items.SectionItem;

public class LabelCell extends BaseCell {

    public LabelCell() {
        // This is the type key in CellList; it must not match another registered cell's layout, or
        // one cell replaces the other.
        super(R.layout.item_label);
    }

    @Override
    public AbstractViewHolder<? extends SectionItem> createViewHolder(Context context, ViewGroup parent) {
        return new TitleTextViewHolder(inflate(context, parent));
    }
}
