package com.brivirel.weatherlive.data.weather;

import com.brivirel.weatherlive.data.temperature.WeatherUnit;

/**
 * Supplies short and long text for a given unit.
 */
public interface WeatherTextProvider {
    String getShortText(WeatherUnit weatherUnit);
    String getLongText(WeatherUnit weatherUnit);
}
