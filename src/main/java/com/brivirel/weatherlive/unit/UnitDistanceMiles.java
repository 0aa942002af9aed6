/*
 * Passes miles through unchanged and rounds to a whole number for display. For example, 6.7 shows
 * as "7", and 12 shows as "12".
 */
package com.brivirel.weatherlive.unit;

import com.brivirel.weatherlive.R;

import java.text.DecimalFormat;

public class UnitDistanceMiles extends MeasureUnit {

    /**
     * Pattern "0" drops the fraction, so the value is rounded to a whole number.
     */
    private static final DecimalFormat FORMAT = new DecimalFormat("0");

    public UnitDistanceMiles(int id) {
	super(id);
	mSymbol = R.string.distance_array_miles_symbol;
	mTitle = R.string.distance_array_miles_title;
    }

    @Override
    public double getValue(double rawValue) {
	return rawValue;
    }

    @Override
    public String asFormatedValue(double rawValue) {
	return FORMAT.format(getValue(rawValue));
    }

}
