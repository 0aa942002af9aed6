package com.brivirel.weatherlive.country;

import com.brivirel.weatherlive.data.param.TemperatureParam;
import com.brivirel.weatherlive.data.param.WeatherParam;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;

/**
 * Same units as SessionPolicyTwo, but the display order is reversed: the minimum temperature comes
 * before the maximum.
 */
class SessionPolicyFour extends CountrySettings {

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
		return new TemperatureParam[] {
				WeatherParam.MIN_TEMP,
				WeatherParam.MAX_TEMP
		};
	}

	@Override
	public WeatherUnit getTemperatureUnit() {
		return WeatherUnit.CELSIUS;
	}
}
