/*
 * Builds ReportShortViewHolder for the item_short_report view type, inflating a new unattached
 * copy of the layout on each call.
 */
package com.brivirel.weatherlive.activity.fragment.cell;

import android.content.Context;
import android.view.ViewGroup;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.fragment.adapter.viewholder.AbstractViewHolder;
import com.brivirel.weatherlive.activity.fragment.adapter.viewholder.ReportShortViewHolder;
import com.brivirel.weatherlive.activity.fragment.items.SectionItem;

public class ShortReportCell extends BaseCell {

    public ShortReportCell() {
        // A layout separate from item_report gives this cell its own type key, so it does not
        // replace ReportCell in CellList.
        super(R.layout.item_short_report);
    }

    @Override
    public AbstractViewHolder<? extends SectionItem> createViewHolder(Context context, ViewGroup parent) {
        return new ReportShortViewHolder(inflate(context, parent));
    }
}
