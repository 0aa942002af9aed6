/*
 * Passes precipitation in inches through unchanged and shows up to two decimals. Trailing zeros
 * are dropped, so 1.0 shows as "1" and 0.256 shows as "0.26".
 */
package com.brivirel.weatherlive.unit;

import com.brivirel.weatherlive.R;

import java.text.DecimalFormat;

public class UnitPrecipitationInches extends MeasureUnit {

    private static final DecimalFormat FORMAT = new DecimalFormat("0.##");

    public UnitPrecipitationInches(int id) {
	super(id);
	mSymbol = R.string.precipitation_array_inches_symbol;
	mTitle = R.string.precipitation_array_inches_title;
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
