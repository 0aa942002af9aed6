package com.brivirel.weatherlive.country;

import com.brivirel.weatherlive.data.param.TemperatureParam;
import com.brivirel.weatherlive.data.param.WeatherParam;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;

/**
 * Pressure in millibars, wind in metres per second, temperature in Celsius; the maximum temperature
 * is listed before the minimum.
 */
class SessionPolicyTwo extends CountrySettings {

	@Override
	public WeatherUnit getPressureUnit() {
		return WeatherUnit.MBAR;
	}

	@Override
	public WeatherUnit getSpeedUnit() {
		return WeatherUnit.METERS_PER_SECOND;
	}

	@Override
	public TemperatureParam[] getDisplayOrder() {
		return new TemperatureParam[]{
				WeatherParam.MAX_TEMP,
				WeatherParam.MIN_TEMP
		};
	}

	@Override
	public WeatherUnit getTemperatureUnit() {
		return WeatherUnit.CELSIUS;
	}
}
