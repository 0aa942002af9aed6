/*
 * Sends clicks from another PanelReportClouds view to the same panel onClick. The debouncing base
 * class discards a repeat click that arrives before the first has been handled.
 */
package com.brivirel.weatherlive.layout;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PanelReportCloudsClickListener2 extends DebouncingOnClickListener {
    final PanelReportClouds_ViewBinding binding;
    final PanelReportClouds panel;

    PanelReportCloudsClickListener2(PanelReportClouds_ViewBinding binding, PanelReportClouds panel) {
        this.binding = binding;
        this.panel = panel;
    }

    @Override
    public void doClick(View view) {
        // The view is passed on unchanged, so the panel can branch on its id.
        this.panel.onClick(view);
    }
}
