/*
 * Sends a debounced click on its view to the other-settings panel's removeAdsBanner method. The
 * clicked view is not passed along, and quick repeat taps are filtered by the butterknife base
 * class.
 */
package com.brivirel.weatherlive.layout.debug;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RemoveAdsBannerClickListener extends DebouncingOnClickListener {

    final PanelDebugOtherSettingsBase_ViewBinding binding;
    final PanelDebugOtherSettingsBase settingsPanel;

    RemoveAdsBannerClickListener(PanelDebugOtherSettingsBase_ViewBinding binding, PanelDebugOtherSettingsBase settingsPanel) {
        this.binding = binding;
        this.settingsPanel = settingsPanel;
    }

    @Override public void doClick(View v) {
        settingsPanel.removeAdsBanner();
    }
}
