/*
 * Uses the row view as a PanelReportShort and gives it each bound ShortReportItem whole, through
 * bindClickListener.
 */
package com.brivirel.weatherlive.activity.fragment.adapter.viewholder;

import android.view.View;

import com.brivirel.weatherlive.activity.fragment.items.SectionItem;
import com.brivirel.weatherlive.activity.fragment.items.ShortReportItem;
import com.brivirel.weatherlive.layout.PanelReportShort;

public class ReportShortViewHolder extends AbstractViewHolder<ShortReportItem> {

    private PanelReportShort panel;

    public ReportShortViewHolder(View itemView) {
        super(itemView);
        panel = (PanelReportShort) itemView;
    }

    @Override
    protected void bindModel(ShortReportItem item) {
        // The full item is passed rather than a single field; bindModel does nothing else with it.
        panel.bindClickListener(item);
    }

    @Override
    protected ShortReportItem asModel(SectionItem sectionItem) {
        return (ShortReportItem) sectionItem;
    }
}
