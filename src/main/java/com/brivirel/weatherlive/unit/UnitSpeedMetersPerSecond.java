/*
 * Converts miles per hour to metres per second by multiplying by 0.44704 and rounds for display.
 * For example, 10 mph gives 4.4704, which shows as "4".
 */
package com.brivirel.weatherlive.unit;

import com.brivirel.weatherlive.R;

import java.text.DecimalFormat;

public class UnitSpeedMetersPerSecond extends MeasureUnit {

    /**
     * With pattern "0", slow speeds lose their fraction: 2 mph is 0.89408 m/s, which shows as "1".
     */
    private static final DecimalFormat FORMAT = new DecimalFormat("0");

    public UnitSpeedMetersPerSecond(int id) {
	super(id);
	mSymbol = R.string.speed_array_meter_per_second_symbol;
	mTitle = R.string.speed_array_meter_per_second_title;
    }

    @Override
    public double getValue(double rawValue) {
	return rawValue * 0.44704;
    }

    @Override
    public String asFormatedValue(double rawValue) {
	return FORMAT.format(getValue(rawValue));
    }

}
