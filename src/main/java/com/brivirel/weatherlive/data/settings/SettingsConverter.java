/*
 * Builds a SettingsResponse from local UserSettings, the reverse of SettingsApplier. Each unit is
 * written as its code and the time format as "24h" or "12h". Each value is paired with its local
 * update time so the receiving side can tell which is newer.
 */
package com.brivirel.weatherlive.data.settings;

import com.brivirel.weatherlive.UserSettings;

public class SettingsConverter {

    public SettingsResponse toResponse(UserSettings settings) {
        SettingsResponse.TimedValue pressureUnit = new SettingsResponse.TimedValue();
        pressureUnit.value = settings.getPressureUnit().getCode();
        pressureUnit.updateTime = settings.getPressureUnitUpdateTime();

        SettingsResponse.TimedValue temperatureUnit = new SettingsResponse.TimedValue();
        temperatureUnit.value = settings.getTemperatureUnit().getCode();
        temperatureUnit.updateTime = settings.getTemperatureUnitUpdateTime();

        SettingsResponse.TimedValue speedUnit = new SettingsResponse.TimedValue();
        speedUnit.value = settings.getSpeedUnit().getCode();
        speedUnit.updateTime = settings.getSpeedUnitUpdateTime();

        SettingsResponse.TimedValue timeFormat = new SettingsResponse.TimedValue();
        // Only these two strings are written, and the applier reads anything but "24h" as 12-hour.
        timeFormat.value = settings.isTimeFormat24() ? "24h" : "12h";
        timeFormat.updateTime = settings.getTimeFormat24Time();

        // Every Measurements entry is filled, so getLastUpdate, equals and hashCode on the result
        // do not hit a null.
        SettingsResponse response = new SettingsResponse();
        response.settings = new SettingsResponse.Measurements();
        response.settings.pressure = pressureUnit;
        response.settings.temperature = temperatureUnit;
        response.settings.windSpeed = speedUnit;
        response.settings.time = timeFormat;
        return response;
    }
}
