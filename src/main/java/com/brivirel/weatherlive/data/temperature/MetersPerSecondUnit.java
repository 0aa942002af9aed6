/*
 * Speed unit with code "ms" that multiplies the km/h base by 0.2777777777777778, which is dividing
 * by 3.6, and prints a whole number.
 */
package com.brivirel.weatherlive.data.temperature;

import com.brivirel.weatherlive.R;

import java.text.DecimalFormat;

public class MetersPerSecondUnit extends SpeedUnit {

    private static final DecimalFormat formatter = new DecimalFormat("0");

    public MetersPerSecondUnit(int unitId) {
        super(unitId, "ms", R.string.meter_per_second_symbol, R.string.meter_per_second_title);
    }

    @Override
    public double convert(double value) {
        // 36 becomes 10.0 and prints as "10", and 5 becomes about 1.39 and prints as "1".
        return value * 0.2777777777777778;
    }

    @Override
    public String format(double value) {
        return Double.isNaN(value) ? "-" : formatter.format(convert(value));
    }
}
