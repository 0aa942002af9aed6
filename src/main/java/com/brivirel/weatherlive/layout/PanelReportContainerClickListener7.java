/*
 * The seventh forwarder for PanelReportPrecipitationContainer. Clicks are debounced by the base
 * class and then sent, with their view, to the container's single onClick.
 */
package com.brivirel.weatherlive.layout;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PanelReportContainerClickListener7 extends DebouncingOnClickListener {
    final PanelReportPrecipitationContainer_ViewBinding binding;
    final PanelReportPrecipitationContainer panel;

    PanelReportContainerClickListener7(PanelReportPrecipitationContainer_ViewBinding binding, PanelReportPrecipitationContainer panel) {
        this.binding = binding;
        this.panel = panel;
    }

    @Override
    public void doClick(View view) {
        // The panel tells which view was clicked from the argument.
        this.panel.onClick(view);
    }
}
