package com.brivirel.weatherlive.format;

import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;

/**
 * Formats raw values of one measure in the given unit, together with the unit's symbol.
 */
public class WeatherFormatter {

    protected final WeatherUnit unit;

    protected WeatherFormatter(WeatherUnit unit) {
        this.unit = unit;
    }

    public static WeatherFormatter forUnit(WeatherUnit unit) {
        return new WeatherFormatter(unit);
    }

    public String format(double value) {
        return unit.format(value);
    }

    public String getUnitSymbol() {
        return unit.getSymbol(WeatherApplication.getInstance());
    }
}
