/*
 * Merges settings from a SettingsResponse into local UserSettings, field by field, with the newest
 * change winning. Time format, wind speed, temperature and pressure unit are each taken only when
 * the remote update time is strictly newer. The remote time is stored with the value, so applying
 * the same response twice changes nothing.
 */
package com.brivirel.weatherlive.data.settings;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.temperature.PressureUnit;
import com.brivirel.weatherlive.data.temperature.SpeedUnit;
import com.brivirel.weatherlive.data.temperature.TemperatureUnit;

public class SettingsApplier {

    /**
     * All four entries of response.settings must be non-null, or a NullPointerException is thrown.
     */
    public void apply(UserSettings settings, SettingsResponse response) {

        // Equal times keep the local value: local 1000 against remote 1000 is skipped, while
        // remote 1001 applies. Any value other than "24h" is stored as 12-hour.
        if (response.settings.time.updateTime > settings.getTimeFormat24Time()) {
            settings.setTimeFormat24At(response.settings.time.value.equals("24h"), response.settings.time.updateTime);
        }
        if (response.settings.windSpeed.updateTime > settings.getSpeedUnitUpdateTime()) {
            settings.setSpeedUnitAt(SpeedUnit.fromCode(response.settings.windSpeed.value), response.settings.windSpeed.updateTime);
        }
        if (response.settings.temperature.updateTime > settings.getTemperatureUnitUpdateTime()) {
            settings.setTemperatureUnitAt(TemperatureUnit.fromCode(response.settings.temperature.value), response.settings.temperature.updateTime);
        }
        if (response.settings.pressure.updateTime > settings.getPressureUnitUpdateTime()) {
            settings.setPressureUnitAt(PressureUnit.fromCode(response.settings.pressure.value), response.settings.pressure.updateTime);
        }
    }
}
