/*
 * Base for temperature params. toValue reads the temperature unit from settings, and
 * formatTemperature and formatDailyTemperature append a degree sign to what subclasses return from
 * format and formatDailyValue.
 */
package com.brivirel.weatherlive.data.param;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.WeatherTextProvider;

public abstract class TemperatureParam extends WeatherParam {

    TemperatureParam(int code, int nameRes) {
        super(code, nameRes, -1);
    }

    public TemperatureParam(int code, int nameRes, int shortNameRes, int shorterNameRes, int sortOrder, int iconRes) {
        super(code, nameRes, shortNameRes, shorterNameRes, sortOrder, iconRes);
    }

    public String formatTemperature(WeatherUnit unit, CurrentWeather weather) {
        // Appends the degree sign U+00B0; for example, a formatted 21 becomes 21°.
        return format(unit, weather) + "\u00b0";
    }

    public String formatDailyTemperature(WeatherUnit unit, WeatherTextProvider wtp) {
        return formatDailyValue(unit, wtp) + "\u00b0";
    }

    @Override
    public String format(WeatherUnit unit, CurrentWeather weather) {
        return null;
    }

    /**
     * This is the default for params without a daily value; the min, max, high and low subclasses
     * override it.
     */
    public String formatDailyValue(WeatherUnit unit, WeatherTextProvider wtp) {
        return null;
    }

    @Override
    public WeatherUnit toValue(UserSettings settings) {
        return settings.getTemperatureUnit();
    }
}
