package com.brivirel.weatherlive.data.weather;

import com.brivirel.weatherlive.data.temperature.WeatherUnit;

/**
 * Supplies the formatted min and max temperature for a given unit.
 */
public interface WeatherTextProvider {
    String formatMinTemperature(WeatherUnit weatherUnit);
    String formatMaxTemperature(WeatherUnit weatherUnit);
}
