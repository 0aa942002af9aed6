package com.brivirel.weatherlive.unit;

import com.brivirel.weatherlive.R;

import java.text.DecimalFormat;

/**
 * getValue converts miles per hour to kilometers per hour, and asFormatedValue formats that result,
 * so the two methods give values in the same unit.
 */
public class UnitSpeedKilometersPerHour extends MeasureUnit {

    private static final DecimalFormat FORMAT = new DecimalFormat("0");

    public UnitSpeedKilometersPerHour(int id) {
	super(id);
	mSymbol = R.string.speed_array_kilometers_per_hour_symbol;
	mTitle = R.string.speed_array_kilometers_per_hour_title;
    }

    @Override
    public double getValue(double rawValue) {
	return rawValue * 1.609344;
    }

    @Override
    public String asFormatedValue(double rawValue) {
	// Example: 10 mph is formatted as 16.09344, shown as "16".
	return FORMAT.format(getValue(rawValue));
    }

}
