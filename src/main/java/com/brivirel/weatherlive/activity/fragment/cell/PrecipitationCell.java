/*
 * Links the item_precipitation layout, which is also its view type, to PrecipitationViewHolder;
 * createViewHolder inflates a new copy on each call without attaching it to parent.
 */
package com.brivirel.weatherlive.activity.fragment.cell;

import android.content.Context;
import android.view.ViewGroup;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.fragment.adapter.viewholder.AbstractViewHolder;
import com.brivirel.weatherlive.activity.fragment.adapter.viewholder.PrecipitationViewHolder;
import com.brivirel.weatherlive.activity.fragment.items.SectionItem;

public class PrecipitationCell extends BaseCell {

    public PrecipitationCell() {
        super(R.layout.item_precipitation);
    }

    @Override
    public AbstractViewHolder<? extends SectionItem> createViewHolder(Context context, ViewGroup parent) {
        // The context given here feeds LayoutInflater.from inside BaseCell.inflate.
        return new PrecipitationViewHolder(inflate(context, parent));
    }
}
