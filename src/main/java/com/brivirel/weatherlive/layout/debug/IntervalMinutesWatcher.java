/*
 * Keeps the panel's custom time interval setting in step with a minutes text field as the user
 * types, then restarts location tracking if it is enabled. Android calls onTextChanged before
 * afterTextChanged for each edit, so the setting is written before the restart.
 */
package com.brivirel.weatherlive.layout.debug;

import android.text.Editable;
import android.text.TextWatcher;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.location.TrackLocationManager;

import java.util.concurrent.TimeUnit;

class IntervalMinutesWatcher implements TextWatcher{

    final PanelDebugOtherSettingsBase settingsPanel;

    IntervalMinutesWatcher(PanelDebugOtherSettingsBase settingsPanel) {
        this.settingsPanel = settingsPanel;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Blank or whitespace-only text stores 0 instead of keeping the previous value.
        if(s.toString().trim().isEmpty()) {
            settingsPanel.settings.setCustomTimeInterval(0);
        } else {
            // Minutes become milliseconds, e.g. 5 becomes 300000; text that is not a whole number
            // in int range keeps the stored interval.
            try {
                settingsPanel.settings.setCustomTimeInterval(TimeUnit.MINUTES.toMillis(Integer.parseInt(s.toString().trim())));
            } catch (NumberFormatException ignored) {
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The restart runs after every edit while tracking is on, including edits whose text
        // failed to parse and left the setting unchanged.
        if(UserSettings.getInstance().isTrackLocation()) {
            TrackLocationManager.getInstance().startTracking(settingsPanel.getContext());
        }
    }
}
