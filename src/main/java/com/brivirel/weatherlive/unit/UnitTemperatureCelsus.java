/*
 * Converts Fahrenheit to Celsius with (F - 32) * 5 / 9 and rounds to a whole degree. For example,
 * 50 gives 10 and 212 gives 100.
 */
package com.brivirel.weatherlive.unit;

import com.brivirel.weatherlive.R;

import java.text.DecimalFormat;

public class UnitTemperatureCelsus extends MeasureUnit {

    private static final DecimalFormat FORMAT = new DecimalFormat("0");
    
    public UnitTemperatureCelsus(int id) {
	super(id);
	mSymbol = R.string.temperature_array_celsius_symbol;
	mTitle = R.string.temperature_array_celsius_title;
    }

    @Override
    public double getValue(double rawValue) {
	// The subtraction comes first, so 32 gives (0.0) * 5 / 9 = 0.0, and 41 gives 9 * 5 / 9 = 5.0.
	double temp = ((rawValue - 32.0) * 5.0 / 9.0);
	// normalizes -0.0 to 0.0
	if (temp == +0.0) temp = 0.0;
	return temp;
    }

    @Override
    public String asFormatedValue(double rawValue) {
	return FORMAT.format( getValue(rawValue) );
    }

}
