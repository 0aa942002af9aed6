/*
 * Supplies the defaults picked for CAN when the locale string does not start with "en": KPASCAL
 * pressure, KMPH speed and CELSIUS temperature, with MAX_TEMP before MIN_TEMP. getDisplayOrder
 * builds a new array per call.
 */
package com.brivirel.weatherlive.country;

import com.brivirel.weatherlive.data.param.TemperatureParam;
import com.brivirel.weatherlive.data.param.WeatherParam;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;

class CanadaFrenchSettings extends CountrySettings {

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
                WeatherParam.MAX_TEMP,
                WeatherParam.MIN_TEMP
        };
    }

	@Override
	public WeatherUnit getTemperatureUnit() {
		return WeatherUnit.CELSIUS;
	}

}
