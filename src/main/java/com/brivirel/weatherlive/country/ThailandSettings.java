/*
 * Country defaults for Thailand: pressure in millibars, wind speed in kilometres per hour and
 * temperatures in Celsius, with the daily high shown before the low. getDisplayOrder builds a new
 * array on each call.
 */
package com.brivirel.weatherlive.country;

import com.brivirel.weatherlive.data.param.TemperatureParam;
import com.brivirel.weatherlive.data.param.WeatherParam;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;

class ThailandSettings extends CountrySettings {

    @Override
    public WeatherUnit getPressureUnit() {
        return WeatherUnit.MBAR;
    }

    @Override
    public WeatherUnit getSpeedUnit() {
        return WeatherUnit.KMPH;
    }

    @Override
    public TemperatureParam[] getDisplayOrder() {
        return new TemperatureParam[] {
                WeatherParam.HIGH_TEMP,
                WeatherParam.LOW_TEMP
        };
    }

	@Override
	public WeatherUnit getTemperatureUnit() {
		return WeatherUnit.CELSIUS;
	}

}
