/*
 * Supplies the defaults picked for CAN when the locale string starts with "en": KPASCAL pressure,
 * KMPH speed and CELSIUS temperature, with LOW_TEMP shown before HIGH_TEMP. getDisplayOrder builds
 * a new array on each call.
 */
package com.brivirel.weatherlive.country;

import com.brivirel.weatherlive.data.param.TemperatureParam;
import com.brivirel.weatherlive.data.param.WeatherParam;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;

class CanadaEnglishSettings extends CountrySettings {

    @Override
    public WeatherUnit getPressureUnit() {
        return WeatherUnit.KPASCAL;
    }

    @Override
    public WeatherUnit getSpeedUnit() {
        return WeatherUnit.KMPH;
    }

    @Override
    public TemperatureParam[] getDisplayOrder() {
        return new TemperatureParam[] {
                WeatherParam.LOW_TEMP,
                WeatherParam.HIGH_TEMP
        };
    }

	@Override
	public WeatherUnit getTemperatureUnit() {
		return WeatherUnit.CELSIUS;
	}

}
