/*
 * Shows the chance of precipitation in the fixed PERCENT unit. The param is hidden only when that
 * chance is NaN.
 */
package com.brivirel.weatherlive.data.param;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;

public class PrecipitationChanceParam extends WeatherParam {

    PrecipitationChanceParam() {
        super(ParamType.PRECIPITATION_CHANCE.code, R.string.precipitation_chance, R.string.precipitation_chance_short, R.string.precipitation_chance_shorter, 7700, R.drawable.ic_chance_of_precipitation);
    }

    @Override
    public WeatherUnit toValue(UserSettings settings) {
        return WeatherUnit.PERCENT;
    }

    @Override
    public boolean isHidden(CurrentWeather weather) {
        return Double.isNaN(weather.getChanceOfPrecipPercent());
    }

    @Override
    public String format(WeatherUnit unit, CurrentWeather weather) {
        // The unit is not checked here; callers get PERCENT from toValue, and formatChanceOfPrecip
        // does the rendering.
        return weather.formatChanceOfPrecip(unit);
    }
}
