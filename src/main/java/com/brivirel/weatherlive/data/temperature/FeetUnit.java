/*
 * Scales a length by 3.280839 and always prints two decimals, or "-" for NaN.
 */
package com.brivirel.weatherlive.data.temperature;

import com.brivirel.weatherlive.R;

import java.text.DecimalFormat;

public class FeetUnit extends WeatherUnit {

    private static final DecimalFormat formatter = new DecimalFormat("0.00");

    public FeetUnit(int unitId) {
        super(unitId, R.string.foots_symbol, R.string.foots_title);
    }

    @Override
    public double convert(double value) {
        // For example, 10 becomes 32.80839 and prints as "32.81".
        return value * 3.280839;
    }

    @Override
    public String format(double value) {
        return Double.isNaN(value) ? "-" : formatter.format(convert(value));
    }
}
