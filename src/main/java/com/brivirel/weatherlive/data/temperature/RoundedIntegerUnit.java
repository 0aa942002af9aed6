/*
 * Passes a number through unchanged and prints it rounded to a whole number, with both resource
 * ids set to 0.
 */
package com.brivirel.weatherlive.data.temperature;

import java.text.DecimalFormat;

public class RoundedIntegerUnit extends WeatherUnit {

    private static final DecimalFormat formatter = new DecimalFormat("0");

    public RoundedIntegerUnit(int unitId) {
        super(unitId, 0, 0);
    }

    @Override
    public double convert(double value) {
        return value;
    }

    @Override
    public String format(double value) {
        // Unlike the other units here, NaN prints as "0" rather than "-".
        return Double.isNaN(value) ? "0" : formatter.format(convert(value));
    }
}
