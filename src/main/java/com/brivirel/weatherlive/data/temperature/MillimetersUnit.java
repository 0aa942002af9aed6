/*
 * Precipitation unit that passes millimetres through unchanged and prints at most one decimal, or
 * "-" for NaN.
 */
package com.brivirel.weatherlive.data.temperature;

import com.brivirel.weatherlive.R;

import java.text.DecimalFormat;

public class MillimetersUnit extends WeatherUnit {

    private static final DecimalFormat formatter = new DecimalFormat("0.#");

    MillimetersUnit(int unitId) {
        super(unitId, R.string.millimeters_symbol, R.string.millimeters_title);
    }

    @Override
    public double convert(double value) {
            return value;
    }

    @Override
    public String format(double value) {
        // The "#" drops a trailing zero, so 2.0 prints as "2" while 2.26 prints as "2.3".
        return Double.isNaN(value) ? "-" : formatter.format(convert(value));
    }
}
