/*
 * Shows wind speed in the user's speed unit through the weather's wind-speed formatter. It uses
 * the anemometer icon and the same name resource for all three name lengths.
 */
package com.brivirel.weatherlive.data.param;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;

public class WindParam extends WeatherParam {

    WindParam() {
        super(ParamType.WIND.code, R.string.wind, R.string.wind, R.string.wind, 0, R.drawable.ic_anemometer);
    }

    @Override
    public WeatherUnit toValue(UserSettings settings) {
        return settings.getSpeedUnit();
    }

    @Override
    public String format(WeatherUnit unit, CurrentWeather weather) {
        return weather.formatWindSpeed(unit);
    }
}
