/*
 * Supplies ReportViewHolder for the item_report view type; ShortReportCell covers
 * item_short_report with a different holder, so the two are distinct types.
 */
package com.brivirel.weatherlive.activity.fragment.cell;

import android.content.Context;
import android.view.ViewGroup;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.fragment.adapter.viewholder.AbstractViewHolder;
import com.brivirel.weatherlive.activity.fragment.adapter.viewholder.ReportViewHolder;
import com.brivirel.weatherlive.activity.fragment.items.SectionItem;

public class ReportCell extends BaseCell {

    public ReportCell() {
        super(R.layout.item_report);
    }

    @Override
    public AbstractViewHolder<? extends SectionItem> createViewHolder(Context context, ViewGroup parent) {
        // Every call gets its own inflated view, not attached to parent.
        return new ReportViewHolder(inflate(context, parent));
    }
}
