/*
 * Builds HeaderOptionViewHolder for rows whose type equals R.layout.item_header_option, handing it
 * a new, unattached inflation of that layout.
 */
package com.brivirel.weatherlive.activity.fragment.cell;

import android.content.Context;
import android.view.ViewGroup;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.fragment.adapter.viewholder.AbstractViewHolder;
import com.brivirel.weatherlive.activity.fragment.adapter.viewholder.HeaderOptionViewHolder;
import com.brivirel.weatherlive.activity.fragment.items.SectionItem;

public class HeaderOptionCell extends BaseCell {

    public HeaderOptionCell() {
        // Changing this resource also changes the type key, so a caller asking CellList for the
        // old id gets null.
        super(R.layout.item_header_option);
    }

    @Override
    public AbstractViewHolder<? extends SectionItem> createViewHolder(Context context, ViewGroup parent) {
        return new HeaderOptionViewHolder(inflate(context, parent));
    }
}
