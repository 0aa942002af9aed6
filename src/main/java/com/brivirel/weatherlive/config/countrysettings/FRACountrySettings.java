/*
 * Unit preset for ISO3 code "FRA": Celsius and metres per second like the default, but with
 * UNIT_PRESSURE_MBAR in place of UNIT_PRESSURE_MM for pressure.
 */
package com.brivirel.weatherlive.config.countrysettings;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.unit.MeasureUnit;

public class FRACountrySettings extends CountrySettings{
	public static String ISO3 = "FRA";
	
	@Override
	public void fillWithCountrySettings(UserSettings userSettings) {
		userSettings.setUnitTemp(MeasureUnit.UNIT_TEMP_CELSUS);
		userSettings.setUnitSpeed(MeasureUnit.UNIT_SPEED_METER_PER_SECOND);
		userSettings.setUnitPressure(MeasureUnit.UNIT_PRESSURE_MBAR);			
	}	
}
