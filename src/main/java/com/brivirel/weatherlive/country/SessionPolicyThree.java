package com.brivirel.weatherlive.country;

import com.brivirel.weatherlive.data.param.TemperatureParam;
import com.brivirel.weatherlive.data.param.WeatherParam;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;

/**
 * Pressure in millibars, wind in kilometres per hour, temperature in Celsius; the maximum temperature
 * is listed before the minimum.
 */
class SessionPolicyThree extends CountrySettings {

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
				WeatherParam.MAX_TEMP,
				WeatherParam.MIN_TEMP
		};
	}

	@Override
	public WeatherUnit getTemperatureUnit() {
		return WeatherUnit.CELSIUS;
	}
}
