/*
 * Passes miles per hour through unchanged and rounds to a whole number for display. For example,
 * 12.4 shows as "12".
 */
package com.brivirel.weatherlive.unit;

import com.brivirel.weatherlive.R;

import java.text.DecimalFormat;

public class UnitSpeedMilesPerHour extends MeasureUnit {

    private static final DecimalFormat FORMAT = new DecimalFormat("0");

    UnitSpeedMilesPerHour(int id) {
	super(id);
	mSymbol = R.string.speed_array_miles_per_hour_symbol;
	mTitle = R.string.speed_array_miles_per_hour_title;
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
