/*
 * Formats the high temperature for current weather and for a daily text provider. It uses the same
 * max-temperature formatters that MaxTempParam calls, so the two differ only in code and name.
 */
package com.brivirel.weatherlive.data.param;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.WeatherTextProvider;

public class HighTempParam extends TemperatureParam {

    HighTempParam() {
        super(ParamType.HIGH_TEMP.code, R.string.high);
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
