/*
 * Picks a unit preset by ISO3 country code; the preset then writes temperature, speed and pressure
 * units into a UserSettings object.
 */
package com.brivirel.weatherlive.config.countrysettings;

import com.brivirel.weatherlive.UserSettings;

public abstract class CountrySettings {
	
	public static CountrySettings getInstance(String countryISO3) {
		// Codes that are null or unmatched keep this default preset, and so does lower-case "fra",
		// because the match is exact.
		CountrySettings countrySettings = new DefaultCountrySettings();
		if (FRACountrySettings.ISO3.equals(countryISO3)) {
			countrySettings = new FRACountrySettings();
		}
		else if (UKCountrySettings.ISO3.equals(countryISO3)) {
			countrySettings = new UKCountrySettings();
		}
		else if (USACountrySettings.ISO3.equals(countryISO3)) {
			countrySettings = new USACountrySettings();
		}	
		
		return countrySettings;
	}	
	
	public abstract void fillWithCountrySettings(UserSettings userSettings);	
}
