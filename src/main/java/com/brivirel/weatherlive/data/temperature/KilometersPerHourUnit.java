/*
 * Speed unit with code "kmph" whose convert returns its input, so it shows the base speed as a
 * whole number. A static helper turns miles per hour into that base.
 */
package com.brivirel.weatherlive.data.temperature;

import com.brivirel.weatherlive.R;

import java.text.DecimalFormat;

public class KilometersPerHourUnit extends SpeedUnit {

    private static final DecimalFormat formatter = new DecimalFormat("0");

    public KilometersPerHourUnit(int unitId) {
        super(unitId, "kmph", R.string.kilometers_per_hour_symbol, R.string.kilometers_per_hour_title);
    }

    public static double mphToKmph(double mph) {
        // 10 mph gives 16.09344.
        double kmph = mph * 1.609344;
        return kmph;
    }

    @Override
    public double convert(double kmph) {
        // Because this is the identity, the other speed units' factors are relative to km/h:
        // MilesPerHourUnit divides by the same 1.609344.
        return kmph;
    }

    @Override
    public String format(double value) {
        return Double.isNaN(value) ? "-" : formatter.format(convert(value));
    }
}
