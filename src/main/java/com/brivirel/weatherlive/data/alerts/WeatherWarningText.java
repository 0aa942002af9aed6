/*
 * Pairs one warning text with the locale it is written in, parsing the locale from a string
 * through DeviceConfig.AppLocale.fromString at construction or in setlocale.
 */
package com.brivirel.weatherlive.data.alerts;

import com.brivirel.weatherlive.config.DeviceConfig;

public class WeatherWarningText
{
    private DeviceConfig.AppLocale locale;
    private String text;

    public WeatherWarningText() {
    }

    public WeatherWarningText(String localeStr) {
        this.locale = DeviceConfig.AppLocale.fromString(localeStr);
    }

    public void setlocale(String localeStr) {
        this.locale =  DeviceConfig.AppLocale.fromString(localeStr);
    }

    public DeviceConfig.AppLocale getlocale() {

        return this.locale;

    }

    public void setText(String value) {

        this.text = value;

    }

    public String getText() {

        return this.text;

    }
}
