/*
 * Unit preset chosen for ISO3 code "GBR": Fahrenheit temperature, metres per second for speed and
 * UNIT_PRESSURE_INCHES for pressure.
 */
package com.brivirel.weatherlive.config.countrysettings;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.unit.MeasureUnit;

public class UKCountrySettings extends CountrySettings{
	public static String ISO3 = "GBR";
	
	@Override
	public void fillWithCountrySettings(UserSettings userSettings) {
		userSettings.setUnitTemp(MeasureUnit.UNIT_TEMP_FARENHEIT);
		userSettings.setUnitSpeed(MeasureUnit.UNIT_SPEED_METER_PER_SECOND);
		userSettings.setUnitPressure(MeasureUnit.UNIT_PRESSURE_INCHES);			
	}	
	
}
