/*
 * Converts inches of mercury to millimetres of mercury by multiplying by 25.4 and rounds to a
 * whole number. For example, 29.92 gives 759.968, which shows as "760".
 */
package com.brivirel.weatherlive.unit;

import com.brivirel.weatherlive.R;

import java.text.DecimalFormat;

public class UnitPressureMm extends MeasureUnit {

    private static final DecimalFormat FORMAT = new DecimalFormat("0");

    public UnitPressureMm(int id) {
	super(id);
	mSymbol = R.string.pressure_array_mm_symbol;
	mTitle = R.string.pressure_array_mm_title;
    }

    @Override
    public double getValue(double rawValue) {
	return rawValue * 25.4;
    }

    @Override
    public String asFormatedValue(double rawValue) {
	return FORMAT.format(getValue(rawValue));
    }

}
