/*
 * Distance unit that divides its input by 1.609344 and prints a whole number, or "-" for NaN. Its
 * code is null.
 */
package com.brivirel.weatherlive.data.temperature;

import com.brivirel.weatherlive.R;

import java.text.DecimalFormat;

public class MilesUnit extends WeatherUnit {

    private static final DecimalFormat formatter = new DecimalFormat("0");

    public MilesUnit(int unitId) {
        super(unitId, R.string.miles_symbol, R.string.miles_title);
    }

    @Override
    public double convert(double value) {
        // For example, 10 becomes about 6.21 and prints as "6".
        return value / 1.609344;
    }

    @Override
    public String format(double value) {
        return Double.isNaN(value) ? "-" : formatter.format(convert(value));
    }
}
