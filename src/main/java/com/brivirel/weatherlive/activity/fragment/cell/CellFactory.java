/*
 * Contract for a cell: besides the type key from TypedCell, it creates the view holder for that
 * type from a context and a parent.
 */
package com.brivirel.weatherlive.activity.fragment.cell;

import android.content.Context;
import android.view.ViewGroup;

import com.brivirel.weatherlive.activity.fragment.adapter.viewholder.AbstractViewHolder;
import com.brivirel.weatherlive.activity.fragment.items.SectionItem;

public interface CellFactory extends TypedCell {

    AbstractViewHolder<? extends SectionItem> createViewHolder(Context context, ViewGroup parent);

}
