/*
 * Relays a compound button's new checked state to the other-settings panel's
 * onUseServerTimeCorrectionChecked handler. Only the boolean is forwarded, so the listener behaves
 * the same on whichever button it is attached to.
 */
package com.brivirel.weatherlive.layout.debug;

import android.widget.CompoundButton;

class ServerTimeCorrectionCheckListener implements CompoundButton.OnCheckedChangeListener {

    final PanelDebugOtherSettingsBase_ViewBinding binding;
    final PanelDebugOtherSettingsBase settingsPanel;

    ServerTimeCorrectionCheckListener(PanelDebugOtherSettingsBase_ViewBinding binding, PanelDebugOtherSettingsBase settingsPanel) {
        this.binding = binding;
        this.settingsPanel = settingsPanel;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        settingsPanel.onUseServerTimeCorrectionChecked(isChecked);
    }
}
