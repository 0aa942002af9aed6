package com.brivirel.weatherlive.unit;

import com.brivirel.weatherlive.R;

import java.text.DecimalFormat;

/**
 * The raw value is already in inches and passes through unchanged, shown with up to two decimals,
 * so 29.92 shows as "29.92".
 */
public class UnitPressureInches extends MeasureUnit {

    private static final DecimalFormat FORMAT = new DecimalFormat("0.##");

    public UnitPressureInches(int id) {
	super(id);
	mSymbol = R.string.pressure_array_inches_symbol;
	mTitle = R.string.pressure_array_inches_title;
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
