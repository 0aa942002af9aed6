/*
 * Keeps Fahrenheit readings as they are and rounds them to whole degrees. Both signed zeros are
 * turned into a plain 0 so the output has no sign. For example, 71.6 shows as "72".
 */
package com.brivirel.weatherlive.unit;

import com.brivirel.weatherlive.R;

import java.text.DecimalFormat;

public class UnitTemperatureFarenheit extends MeasureUnit {

    private static final DecimalFormat FORMAT = new DecimalFormat("0");

    public UnitTemperatureFarenheit(int id) {
	super(id);
	mSymbol = R.string.temperature_array_fahrenheit_symbol;
	mTitle = R.string.temperature_array_fahrenheit_title;
    }

    @Override
    public double getValue(double rawValue) {

        // -0.0 == +0.0 is true in Java, so either comparison alone already matches both zeros;
        // returning the int 0 widens to +0.0.
        if ( rawValue == +0.0 || rawValue == -0.0 )
                return 0;

	return rawValue;
    }

    @Override
    public String asFormatedValue(double rawValue) {
	// For zero input this formats the int 0 directly rather than going through getValue, so the
	// output is "0".
	if ( rawValue == +0.0 || rawValue == -0.0 )
	{
	    return FORMAT.format( 0 );
	}
	    
	return FORMAT.format(getValue(rawValue));
    }

}
