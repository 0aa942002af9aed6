/*
 * Pressure unit with code "kpa" that scales the base pressure by 0.1 and prints a whole number.
 */
package com.brivirel.weatherlive.data.temperature;

import com.brivirel.weatherlive.R;

import java.text.DecimalFormat;

public class KilopascalUnit extends PressureUnit {

    private static final DecimalFormat formatter = new DecimalFormat("0");

    public KilopascalUnit(int unitId) {
        super(unitId, "kpa", R.string.kilopascal_symbol, R.string.kilopascal_title);
    }

    @Override
    public double convert(double value) {
        // From the base that MbarUnit shows unchanged, 1013 becomes 101.3 and prints as "101".
        return value * 0.1;
    }

    @Override
    public String format(double value) {
        return Double.isNaN(value) ? "-" : formatter.format(convert(value));
    }
}
