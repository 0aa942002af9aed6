/*
 * Passes a percentage through unchanged and prints it as a whole number, or "-" for NaN.
 */
package com.brivirel.weatherlive.data.temperature;

import com.brivirel.weatherlive.R;

import java.text.DecimalFormat;

public class PercentUnit extends WeatherUnit {

    private static final DecimalFormat formatter = new DecimalFormat("0");

    public PercentUnit(int unitId) {
        // The same resource is given twice, and the three-argument constructor also reuses it as
        // the title, so symbol, title and short title are one string.
        super(unitId, R.string.percent_symbol, R.string.percent_symbol);
    }

    @Override
    public double convert(double value) {
        return value;
    }

    @Override
    public String format(double value) {
        return Double.isNaN(value) ? "-" : formatter.format(convert(value));
    }
}
