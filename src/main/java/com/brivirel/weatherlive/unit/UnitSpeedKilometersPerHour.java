package com.brivirel.weatherlive.unit;

import com.brivirel.weatherlive.R;

import java.text.DecimalFormat;

/**
 * getValue returns miles per hour unchanged, but asFormatedValue converts the result to kilometers
 * per hour, so the two methods give values in different units.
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
	return rawValue;
    }

    @Override
    public String asFormatedValue(double rawValue) {
	// Example: 10 mph is formatted as 16.09344, shown as "16".
	return FORMAT.format(getValue(rawValue) * 1.609344);
    }

}
