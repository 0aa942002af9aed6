/*
 * Pressure unit with code "mb" whose convert returns its input, making it the base the other
 * pressure units scale from. Values print as whole numbers.
 */
package com.brivirel.weatherlive.data.temperature;

import com.brivirel.weatherlive.R;

import java.text.DecimalFormat;

public class MbarUnit extends PressureUnit {

    private static final DecimalFormat formatter = new DecimalFormat("0");

    MbarUnit(int unitId) {
        super(unitId, "mb", R.string.mbar_symbol, R.string.mbar_title);
    }

    @Override
    public double convert(double value) {
        return value;
    }

    @Override
    public String format(double value) {
        // For example, 1013.6 prints as "1014", and NaN prints as "-".
        return Double.isNaN(value) ? "-" : formatter.format(convert(value));
    }
}
