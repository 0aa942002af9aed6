/*
 * Relays a compound button's new checked state to the other-settings panel's
 * onUseStubStormDataChecked handler. Only the boolean reaches the panel, and the button that fired
 * the change is discarded.
 */
package com.brivirel.weatherlive.layout.debug;

import android.widget.CompoundButton;

class StubStormDataCheckListener implements CompoundButton.OnCheckedChangeListener {

    final PanelDebugOtherSettingsBase_ViewBinding binding;
    final PanelDebugOtherSettingsBase settingsPanel;

    StubStormDataCheckListener(PanelDebugOtherSettingsBase_ViewBinding binding, PanelDebugOtherSettingsBase settingsPanel) {
        this.binding = binding;
        this.settingsPanel = settingsPanel;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        settingsPanel.onUseStubStormDataChecked(isChecked);
    }
}
