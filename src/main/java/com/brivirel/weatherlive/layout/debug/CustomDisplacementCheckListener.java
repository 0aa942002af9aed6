/*
 * Relays a compound button's new checked state to the other-settings panel's
 * onUseCustomDisplacementDistance handler. Only the boolean is forwarded, not the button, so the
 * panel cannot tell which widget fired the change.
 */
package com.brivirel.weatherlive.layout.debug;

import android.widget.CompoundButton;

class CustomDisplacementCheckListener implements CompoundButton.OnCheckedChangeListener {

    final PanelDebugOtherSettingsBase_ViewBinding binding;
    final PanelDebugOtherSettingsBase settingsPanel;

    CustomDisplacementCheckListener(PanelDebugOtherSettingsBase_ViewBinding binding, PanelDebugOtherSettingsBase settingsPanel) {
        this.binding = binding;
        this.settingsPanel = settingsPanel;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        settingsPanel.onUseCustomDisplacementDistance(isChecked);
    }
}
