/*
 * Describes the hourly wind direction by compass name. describe gives the short name and
 * getNameResFor gives the full name, both taken from WindDirection.fromDegrees.
 */
package com.brivirel.weatherlive.data.param;

import android.content.Context;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.data.weather.WindDirection;

public class WindDirectionParam extends WeatherParam {

    WindDirectionParam() {
        // No name resources are passed here, only the arrow icon; the visible name comes from
        // getNameResFor.
        super(ParamType.WIND_DIRECTION.code, 0, 0, 0, 0, R.drawable.ic_arrow);
    }

    @Override
    public String describe(Context context, UserSettings settings, WeatherLocation location, CurrentWeather weather) {
        // The degrees are cast to int, which truncates, so 247.8 becomes 247 before lookup.
        WindDirection wd = WindDirection.fromDegrees((int) weather.getHourWindDirection());
        return context.getResources().getString(wd.getShortNameRes());
    }

    @Override
    public int getNameResFor(CurrentWeather weather) {
        WindDirection wd = WindDirection.fromDegrees((int) weather.getHourWindDirection());
        return wd.getNameRes();
    }

    @Override
    public WeatherUnit toValue(UserSettings settings) {
        return null;
    }

    @Override
    public String format(WeatherUnit unit, CurrentWeather weather) {
        // The text comes from describe, so format returns null and toValue has no unit.
        return null;
    }
}
