/*
 * Distance unit that passes its input through unchanged and always prints two decimals, or "-" for
 * NaN. Its code is null.
 */
package com.brivirel.weatherlive.data.temperature;

import com.brivirel.weatherlive.R;

import java.text.DecimalFormat;

public class MetersUnit extends WeatherUnit {

    private static final DecimalFormat formatter = new DecimalFormat("0.00");

    public MetersUnit(int unitId) {
        super(unitId, R.string.meters_symbol, R.string.meters_title);
    }

    @Override
    public double convert(double value) {
        return value;
    }

    @Override
    public String format(double value) {
        // For example, 2.5 prints as "2.50" and 3 prints as "3.00".
        return Double.isNaN(value) ? "-" : formatter.format(convert(value));
    }
}
