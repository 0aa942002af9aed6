/*
 * Pairs the item_header layout with TextViewHolder. The layout id is the type this cell reports,
 * and createViewHolder inflates that layout afresh on every call.
 */
package com.brivirel.weatherlive.activity.fragment.cell;

import android.content.Context;
import android.view.ViewGroup;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.fragment.adapter.viewholder.AbstractViewHolder;
import com.brivirel.weatherlive.activity.fragment.adapter.viewholder.TextViewHolder;
import com.brivirel.weatherlive.activity.fragment.items.SectionItem;

public class HeaderCell extends BaseCell {

    public HeaderCell() {
        super(R.layout.item_header);
    }

    @Override
    public AbstractViewHolder<? extends SectionItem> createViewHolder(Context context, ViewGroup parent) {
        // The holder receives the inflated root view, not the parent.
        return new TextViewHolder(inflate(context, parent));
    }
}
