/*
 * Formats sea temperature through the weather's sea-temperature formatter, in the unit
 * TemperatureParam.toValue reads from settings. One name resource serves all name lengths, and the
 * icon is the template temperature icon.
 */
package com.brivirel.weatherlive.data.param;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;

public class SeaTempParam extends TemperatureParam {

    SeaTempParam() {
        super(ParamType.SEA_TEMP.code, R.string.sea_temp, R.string.sea_temp, R.string.sea_temp, 0, R.drawable.ic_temperature_template);
    }

    @Override
    public String format(WeatherUnit unit, CurrentWeather weather) {
        return weather.formatSeaTemperature(unit);
    }
}
