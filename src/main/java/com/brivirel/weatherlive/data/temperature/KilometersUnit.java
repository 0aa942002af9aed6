/*
 * Distance unit that passes its input through unchanged and prints it as a whole number, or "-"
 * for NaN. Its code is null, so no fromCode method returns it.
 */
package com.brivirel.weatherlive.data.temperature;

import com.brivirel.weatherlive.R;

import java.text.DecimalFormat;

public class KilometersUnit extends WeatherUnit {

    private static final DecimalFormat formatter = new DecimalFormat("0");

    public KilometersUnit(int unitId) {
        super(unitId, R.string.kilometers_symbol, R.string.kilometers_title);
    }

    @Override
    public double convert(double value) {
        return value;
    }

    @Override
    public String format(double value) {
        // DecimalFormat rounds half to even by default, so 2.5 prints as "2" and 3.5 prints as
        // "4".
        return Double.isNaN(value) ? "-" : formatter.format(convert(value));
    }
}
