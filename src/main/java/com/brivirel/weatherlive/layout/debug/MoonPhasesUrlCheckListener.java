/*
 * Passes a compound button's new checked state to the test-URLs panel's moon phases URL handler.
 * The button reference is dropped, and the handler receives only the boolean.
 */
package com.brivirel.weatherlive.layout.debug;

import android.widget.CompoundButton;

class MoonPhasesUrlCheckListener implements CompoundButton.OnCheckedChangeListener {

    final PanelDebugTestUrls_ViewBinding binding;
    final PanelDebugTestUrls urlsPanel;

    MoonPhasesUrlCheckListener(PanelDebugTestUrls_ViewBinding binding, PanelDebugTestUrls urlsPanel) {
        this.binding = binding;
        this.urlsPanel = urlsPanel;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        urlsPanel.onUseTestMoonPhasesUrlCheckedChange(isChecked);
    }
}
