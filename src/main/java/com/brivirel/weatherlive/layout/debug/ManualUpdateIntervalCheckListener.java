/*
 * Relays a compound button's new checked state to the other-settings panel's
 * onUseManualUpdateIntervalChecked handler. Only the boolean is forwarded, so the same listener
 * would behave identically on any button it is attached to.
 */
package com.brivirel.weatherlive.layout.debug;

import android.widget.CompoundButton;

class ManualUpdateIntervalCheckListener implements CompoundButton.OnCheckedChangeListener {

    final PanelDebugOtherSettingsBase_ViewBinding binding;
    final PanelDebugOtherSettingsBase settingsPanel;

    ManualUpdateIntervalCheckListener(PanelDebugOtherSettingsBase_ViewBinding binding, PanelDebugOtherSettingsBase settingsPanel) {
        this.binding = binding;
        this.settingsPanel = settingsPanel;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        settingsPanel.onUseManualUpdateIntervalChecked(isChecked);
    }
}
