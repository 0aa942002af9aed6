/*
 * Formats the low temperature for current weather and for a daily text provider. It uses the same
 * min-temperature formatters as MinTempParam, so the two differ only in code and name.
 */
package com.brivirel.weatherlive.data.param;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.WeatherTextProvider;

public class LowTempParam extends TemperatureParam {

    LowTempParam() {
        super(ParamType.LOW_TEMP.code, R.string.low);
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
