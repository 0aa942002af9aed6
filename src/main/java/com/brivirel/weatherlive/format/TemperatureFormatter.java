package com.brivirel.weatherlive.format;

import com.brivirel.weatherlive.data.temperature.WeatherUnit;

/**
 * Formats temperatures, given in Fahrenheit, in the chosen temperature unit.
 */
public class TemperatureFormatter extends WeatherFormatter {

    protected TemperatureFormatter(WeatherUnit unit) {
        super(unit);
    }

    public static TemperatureFormatter forUnit(WeatherUnit unit) {
        return new TemperatureFormatter(unit);
    }
}
