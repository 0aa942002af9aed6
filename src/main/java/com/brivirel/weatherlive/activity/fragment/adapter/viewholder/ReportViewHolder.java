/*
 * Uses the row view as a PanelReport and sets each bound ReportItem as its data source.
 */
package com.brivirel.weatherlive.activity.fragment.adapter.viewholder;

import android.view.View;

import com.brivirel.weatherlive.activity.fragment.items.ReportItem;
import com.brivirel.weatherlive.activity.fragment.items.SectionItem;
import com.brivirel.weatherlive.layout.PanelReport;

public class ReportViewHolder extends AbstractViewHolder<ReportItem> {

    private PanelReport panel;

    public ReportViewHolder(View itemView) {
        super(itemView);
        panel = (PanelReport) itemView;
    }

    @Override
    protected void bindModel(ReportItem item) {
        // Called again for each rebind of a recycled row, with the new item.
        panel.setDataSource(item);
    }

    @Override
    protected ReportItem asModel(SectionItem sectionItem) {
        return (ReportItem) sectionItem;
    }
}
