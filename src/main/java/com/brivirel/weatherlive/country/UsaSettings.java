/*
 * Supplies the defaults that CountrySettingsProvider picks for the ISO code USA: INCHES_OF_MERCURY
 * pressure, MPH speed and FAHRENHEIT temperature, with HIGH_TEMP shown before LOW_TEMP.
 * getDisplayOrder builds a new array on each call.
 */
package com.brivirel.weatherlive.country;

import com.brivirel.weatherlive.data.param.TemperatureParam;
import com.brivirel.weatherlive.data.param.WeatherParam;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;

class UsaSettings extends CountrySettings {

    @Override
    public WeatherUnit getPressureUnit() {
        return WeatherUnit.INCHES_OF_MERCURY;
    }

    @Override
    public WeatherUnit getSpeedUnit() {
        return WeatherUnit.MPH;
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
        return WeatherUnit.FAHRENHEIT;
    }

}
