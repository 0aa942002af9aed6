/*
 * Converts inches of precipitation to millimetres by multiplying by 25.4 and shows at most one
 * decimal. For example, 0.5 inches gives 12.7, which shows as "12.7".
 */
package com.brivirel.weatherlive.unit;

import com.brivirel.weatherlive.R;

import java.text.DecimalFormat;

public class UnitPrecipitationMm extends MeasureUnit {

    public static final String SYMBOL = "mm";
    public static final String TITLE = "millimeters";
    /**
     * "0.#" keeps one optional decimal. For example, 0.1 inches is 2.54 mm, which shows as "2.5",
     * and 1 inch is 25.4 mm, which shows as "25.4".
     */
    private static final DecimalFormat FORMAT = new DecimalFormat("0.#");

    public static UnitPrecipitationMm sInstance;

    UnitPrecipitationMm(int id) {
	super(id);
	mSymbol = R.string.precipitation_array_millimeters_symbol;
	mTitle = R.string.precipitation_array_millimeters_title;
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
