/*
 * Fallback unit preset for any country without its own class: Celsius, metres per second and the
 * UNIT_PRESSURE_MM pressure unit.
 */
package com.brivirel.weatherlive.config.countrysettings;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.unit.MeasureUnit;

public class DefaultCountrySettings extends CountrySettings {
	
	@Override
	public void fillWithCountrySettings(UserSettings userSettings) {			
			userSettings.setUnitTemp(MeasureUnit.UNIT_TEMP_CELSUS);
			userSettings.setUnitSpeed(MeasureUnit.UNIT_SPEED_METER_PER_SECOND);
			userSettings.setUnitPressure(MeasureUnit.UNIT_PRESSURE_MM);		
	}	
	
	
	
}
