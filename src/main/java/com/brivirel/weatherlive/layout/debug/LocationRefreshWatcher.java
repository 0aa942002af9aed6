/*
 * Mirrors a text field into the panel's custom displacement setting as a plain integer, with no
 * unit conversion. It restarts location tracking after each edit when tracking is enabled.
 * onTextChanged stores the value before afterTextChanged runs, so the setting is written before
 * the restart.
 */
package com.brivirel.weatherlive.layout.debug;

import android.text.Editable;
import android.text.TextWatcher;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.location.TrackLocationManager;

class LocationRefreshWatcher implements TextWatcher {

    final PanelDebugOtherSettingsBase settingsPanel;

    LocationRefreshWatcher(PanelDebugOtherSettingsBase settingsPanel) {
        this.settingsPanel = settingsPanel;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clearing the field stores 0, while input such as " 50 " is trimmed and stored as 50.
        if(s.toString().trim().isEmpty()) {
            settingsPanel.settings.setCustomDisplacement(0);
        } else {
            // Text that is not a whole number in int range keeps the stored value.
            try {
                settingsPanel.settings.setCustomDisplacement(Integer.parseInt(s.toString().trim()));
            } catch (NumberFormatException ignored) {
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        if(UserSettings.getInstance().isTrackLocation()) {
            TrackLocationManager.getInstance().startTracking(settingsPanel.getContext());
        }
    }
}
