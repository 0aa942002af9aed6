/*
 * Maps view type R.layout.item_astronomy to an AstronomyViewHolder built around a new inflation of
 * that layout; the parent only supplies layout params and does not get the view as a child.
 */
package com.brivirel.weatherlive.activity.fragment.cell;

import android.content.Context;
import android.view.ViewGroup;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.fragment.adapter.viewholder.AbstractViewHolder;
import com.brivirel.weatherlive.activity.fragment.adapter.viewholder.AstronomyViewHolder;
import com.brivirel.weatherlive.activity.fragment.items.SectionItem;

public class AstronomyCell extends BaseCell {

    public AstronomyCell() {
        // Passing the layout to the base class fixes both what gets inflated and the type key.
        super(R.layout.item_astronomy);
    }

    @Override
    public AbstractViewHolder<? extends SectionItem> createViewHolder(Context context, ViewGroup parent) {
        return new AstronomyViewHolder(inflate(context, parent));
    }
}
