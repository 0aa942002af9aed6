/*
 * Ties item_wind to WindViewHolder. The layout id is reported as the view type, and every created
 * holder wraps its own inflation of the layout.
 */
package com.brivirel.weatherlive.activity.fragment.cell;

import android.content.Context;
import android.view.ViewGroup;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.fragment.adapter.viewholder.AbstractViewHolder;
import com.brivirel.weatherlive.activity.fragment.adapter.viewholder.WindViewHolder;
import com.brivirel.weatherlive.activity.fragment.items.SectionItem;

public class WindCell extends BaseCell {

    public WindCell() {
        super(R.layout.item_wind);
    }

    @Override
    public AbstractViewHolder<? extends SectionItem> createViewHolder(Context context, ViewGroup parent) {
        // inflate is BaseCell's, which passes attachToRoot as false.
        return new WindViewHolder(inflate(context, parent));
    }
}
