/*
 * Unit preset for ISO3 code "USA" and the only shown preset that sets miles per hour; temperature
 * is Fahrenheit and pressure uses UNIT_PRESSURE_INCHES.
 */
package com.brivirel.weatherlive.config.countrysettings;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.unit.MeasureUnit;

public class USACountrySettings extends CountrySettings{
	public static String ISO3 = "USA";
	
	@Override
	public void fillWithCountrySettings(UserSettings userSettings) {
		userSettings.setUnitTemp(MeasureUnit.UNIT_TEMP_FARENHEIT);
		userSettings.setUnitSpeed(MeasureUnit.UNIT_SPEED_MILES_PER_HOUR);
		userSettings.setUnitPressure(MeasureUnit.UNIT_PRESSURE_INCHES);			
	}
}
