/*
 * Formats the feels-like temperature. It uses the two-argument TemperatureParam constructor, so
 * only a code and a full name resource are set, and its unit comes from TemperatureParam.toValue.
 */
package com.brivirel.weatherlive.data.param;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;

public class FeelsLikeParam extends TemperatureParam {

    FeelsLikeParam() {
        super(ParamType.FEELS_LIKE_TEMP.code, R.string.feels_like);
    }

    @Override
    public String format(WeatherUnit unit, CurrentWeather weather) {
        return weather.formatFeelsLike(unit);
    }
}
