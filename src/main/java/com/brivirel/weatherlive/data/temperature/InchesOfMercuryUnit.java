/*
 * Pressure unit with code "inc" that divides the base pressure by 33.8637526 and prints at most
 * two decimals, dropping trailing zeros.
 */
package com.brivirel.weatherlive.data.temperature;

import com.brivirel.weatherlive.R;

import java.text.DecimalFormat;

public class InchesOfMercuryUnit extends PressureUnit {

    private static final DecimalFormat formatter = new DecimalFormat("0.##");

    public InchesOfMercuryUnit(int unitId) {
        super(unitId, "inc", R.string.inches_of_mercury_symbol, R.string.inches_of_mercury_title);
    }

    @Override
    public double convert(double value) {
        // The base is the one MbarUnit passes through unchanged, so 1013 becomes about 29.914 and
        // prints as "29.91".
        return value / 33.8637526;
    }

    @Override
    public String format(double value) {
        return Double.isNaN(value) ? "-" : formatter.format(convert(value));
    }
}
