/*
 * Converts inches of mercury to millibars by multiplying by 33.8637526 and rounds to a whole
 * number. For example, 29.92 gives about 1013.2, which shows as "1013".
 */
package com.brivirel.weatherlive.unit;

import com.brivirel.weatherlive.R;

import java.text.DecimalFormat;

public class UnitPressureMbar extends MeasureUnit {

    private static final DecimalFormat FORMAT = new DecimalFormat("0");
    
    UnitPressureMbar(int id) {
	super(id);
	mSymbol = R.string.pressure_array_mbar_symbol;
	mTitle = R.string.pressure_array_mbar_title;
    }

    @Override
    public double getValue(double rawValue) {
	return rawValue * 33.8637526;
    }

    @Override
    public String asFormatedValue(double rawValue) {
	return FORMAT.format(getValue(rawValue));
    }

}
