/*
 * Creates PhotographyViewHolder instances for the item_photography view type, inflating the layout
 * anew for each one and leaving the result detached from parent.
 */
package com.brivirel.weatherlive.activity.fragment.cell;

import android.content.Context;
import android.view.ViewGroup;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.fragment.adapter.viewholder.AbstractViewHolder;
import com.brivirel.weatherlive.activity.fragment.adapter.viewholder.PhotographyViewHolder;
import com.brivirel.weatherlive.activity.fragment.items.SectionItem;

public class PhotographyCell extends BaseCell {

    public PhotographyCell() {
        // As with the other cells, this layout id is the value getType returns.
        super(R.layout.item_photography);
    }

    @Override
    public AbstractViewHolder<? extends SectionItem> createViewHolder(Context context, ViewGroup parent) {
        return new PhotographyViewHolder(inflate(context, parent));
    }
}
