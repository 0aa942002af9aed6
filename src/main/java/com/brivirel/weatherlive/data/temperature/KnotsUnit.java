/*
 * Speed unit with code "kn" that scales the km/h base by 0.539956803455724 and prints a whole
 * number, or "-" for NaN.
 */
package com.brivirel.weatherlive.data.temperature;

import com.brivirel.weatherlive.R;

import java.text.DecimalFormat;

public class KnotsUnit extends SpeedUnit {

    private static final DecimalFormat formatter = new DecimalFormat("0");

    KnotsUnit(int unitId) {
        super(unitId, "kn", R.string.knots_symbol, R.string.knots_title);
    }

    @Override
    public double convert(double value) {
        // For example, 37.04 becomes 20.0 and prints as "20".
        return value * 0.539956803455724;
    }

    @Override
    public String format(double value) {
        return Double.isNaN(value) ? "-" : formatter.format(convert(value));
    }
}
