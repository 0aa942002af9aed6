/*
 * Formats the minimum temperature, both the current weather's value and a daily provider's value.
 * Its unit comes from TemperatureParam.toValue, and the wrappers there append the degree sign.
 */
package com.brivirel.weatherlive.data.param;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.WeatherTextProvider;

public class MinTempParam extends TemperatureParam {

    MinTempParam() {
        super(ParamType.MIN_TEMP.code, R.string.min);
    }

    @Override
    public String format(WeatherUnit unit, CurrentWeather weather) {
        return weather.formatMinTemperature(unit);
    }

    @Override
    public String formatDailyValue(WeatherUnit unit, WeatherTextProvider wtp) {
        return wtp.formatMinTemperature(unit);
    }
}
