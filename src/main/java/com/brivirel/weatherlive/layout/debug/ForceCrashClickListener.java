/*
 * Sends a debounced click on its view to the other-settings panel's forceCrash method, handing
 * over the clicked view. The butterknife base class filters out repeated quick taps before doClick
 * runs.
 */
package com.brivirel.weatherlive.layout.debug;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ForceCrashClickListener extends DebouncingOnClickListener {

    final PanelDebugOtherSettingsBase_ViewBinding binding;
    final PanelDebugOtherSettingsBase settingsPanel;

    ForceCrashClickListener(PanelDebugOtherSettingsBase_ViewBinding binding, PanelDebugOtherSettingsBase settingsPanel) {
        this.binding = binding;
        this.settingsPanel = settingsPanel;
    }

    @Override public void doClick(View v) {
        settingsPanel.forceCrash(v);
    }
}
