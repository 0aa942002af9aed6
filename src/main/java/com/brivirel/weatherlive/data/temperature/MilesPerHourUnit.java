/*
 * Speed unit with code "mph" that divides the km/h base by 1.609344 and prints a whole number. It
 * is the inverse of KilometersPerHourUnit.mphToKmph.
 */
package com.brivirel.weatherlive.data.temperature;

import com.brivirel.weatherlive.R;

import java.text.DecimalFormat;

public class MilesPerHourUnit extends SpeedUnit {

    private static final DecimalFormat formatter = new DecimalFormat("0");

    MilesPerHourUnit(int unitId) {
        super(unitId, "mph", R.string.miles_per_hour_symbol, R.string.miles_per_hour_title);
    }

    @Override
    public double convert(double value) {
        // For example, 100 becomes about 62.14 and prints as "62".
        return value / 1.609344;
    }

    @Override
    public String format(double value) {
        return Double.isNaN(value) ? "-" : formatter.format(convert(value));
    }
}
