/*
 * Shows wind chill as a temperature in the user's temperature unit. describe returns the same text
 * as format.
 */
package com.brivirel.weatherlive.data.param;

import android.content.Context;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.WeatherLocation;

public class WindChillParam extends TemperatureParam {

    WindChillParam() {
        super(ParamType.WIND_CHILL.code, R.string.wind_chill, R.string.wind_chill_short, R.string.wind_chill_shorter, 8200, R.drawable.ic_param_wind_chill);
    }

    @Override
    public WeatherUnit toValue(UserSettings settings) {
        // This uses the same unit as the inherited toValue, so the override changes no result.
        return settings.getTemperatureUnit();
    }

    @Override
    public String describe(Context context, UserSettings settings, WeatherLocation location, CurrentWeather weather) {
        // The description is the bare formatted value with no degree sign, since it bypasses
        // formatTemperature.
        WeatherUnit unit = toValue(settings);
        return format(unit, weather);
    }

    @Override
    public String format(WeatherUnit unit, CurrentWeather weather) {
        return weather.formatWindChill(unit);
    }
}
