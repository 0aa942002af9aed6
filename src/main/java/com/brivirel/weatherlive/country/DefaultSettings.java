package com.brivirel.weatherlive.country;

import com.brivirel.weatherlive.data.param.TemperatureParam;
import com.brivirel.weatherlive.data.param.WeatherParam;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;

/**
 * Fallback settings used when no country matches: MM_OF_MERCURY pressure, KMPH speed and CELSIUS
 * temperature, with MAX_TEMP before MIN_TEMP. Unlike the country classes it is public, and
 * getDisplayOrder builds a new array per call.
 */
public class DefaultSettings extends CountrySettings {
    @Override
    public WeatherUnit getPressureUnit() {
        return WeatherUnit.MM_OF_MERCURY;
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
