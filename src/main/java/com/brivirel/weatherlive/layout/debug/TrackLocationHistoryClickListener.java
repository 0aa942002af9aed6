/*
 * Sends a debounced click on its view to the other-settings panel's displayTrackLocationHistory
 * method, without passing the view. The butterknife base class lets only the first of several
 * rapid taps through.
 */
package com.brivirel.weatherlive.layout.debug;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TrackLocationHistoryClickListener extends DebouncingOnClickListener {

    final PanelDebugOtherSettingsBase_ViewBinding binding;
    final PanelDebugOtherSettingsBase settingsPanel;

    TrackLocationHistoryClickListener(PanelDebugOtherSettingsBase_ViewBinding binding, PanelDebugOtherSettingsBase settingsPanel) {
        this.binding = binding;
        this.settingsPanel = settingsPanel;
    }

    @Override public void doClick(View v) {
        settingsPanel.displayTrackLocationHistory();
    }
}
