/*
 * Converts miles to kilometres by multiplying by 1.609344 and shows whole numbers. For example, 10
 * miles becomes 16.09344, which formats as "16".
 */
package com.brivirel.weatherlive.unit;

import com.brivirel.weatherlive.R;

import java.text.DecimalFormat;

public class UnitDistanceKilometers extends MeasureUnit {

    private static final DecimalFormat FORMAT = new DecimalFormat("0");

    public UnitDistanceKilometers(int id) {
	super(id);
	mSymbol = R.string.distance_array_kilometers_symbol;
	mTitle = R.string.distance_array_kilometers_title;
    }

    @Override
    public double getValue(double rawValue) {
	return rawValue * 1.609344;
    }

    @Override
    public String asFormatedValue(double rawValue) {
	return FORMAT.format(getValue(rawValue));
    }

}
