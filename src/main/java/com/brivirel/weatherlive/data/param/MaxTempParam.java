/*
 * Formats the maximum temperature, both the current weather's value and a daily provider's value.
 * The degree sign is added by the formatTemperature and formatDailyTemperature wrappers in
 * TemperatureParam.
 */
package com.brivirel.weatherlive.data.param;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.WeatherTextProvider;

public class MaxTempParam extends TemperatureParam {
    MaxTempParam() {
        super(ParamType.MAX_TEMP.code, R.string.max);
    }

    @Override
    public String format(WeatherUnit unit, CurrentWeather weather) {
        return weather.formatMaxTemperature(unit);
    }

    @Override
    public String formatDailyValue(WeatherUnit unit, WeatherTextProvider wtp) {
        return wtp.formatMaxTemperature(unit);
    }
}
