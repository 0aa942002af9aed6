/*
 * The second temperature-panel forwarder. Clicks that pass the debouncing base class reach
 * PanelReportTemperature.onClick together with their view.
 */
package com.brivirel.weatherlive.layout;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PanelReportTemperatureClickListener2 extends DebouncingOnClickListener {
    final PanelReportTemperature_ViewBinding binding;
    final PanelReportTemperature panel;

    PanelReportTemperatureClickListener2(PanelReportTemperature_ViewBinding binding, PanelReportTemperature panel) {
        this.binding = binding;
        this.panel = panel;
    }

    @Override
    public void doClick(View view) {
        // This calls the same panel method as the other temperature listeners.
        this.panel.onClick(view);
    }
}
