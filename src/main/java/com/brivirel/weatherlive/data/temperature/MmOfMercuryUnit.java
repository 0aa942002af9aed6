/*
 * Pressure unit with code "mm" that scales the base pressure by 0.75 and prints a whole number.
 */
package com.brivirel.weatherlive.data.temperature;

import com.brivirel.weatherlive.R;

import java.text.DecimalFormat;

public class MmOfMercuryUnit extends PressureUnit {

    private static final DecimalFormat formatter = new DecimalFormat("0");

    public MmOfMercuryUnit(int unitId) {
        super(unitId, "mm", R.string.mm_of_mercury_symbol, R.string.mm_of_mercury_title);
    }

    @Override
    public double convert(double value) {
        // From the base that MbarUnit shows unchanged, 1013 becomes 759.75 and prints as "760".
        return value * 0.75;
    }

    @Override
    public String format(double value) {
        return Double.isNaN(value) ? "-" : formatter.format(convert(value));
    }
}
