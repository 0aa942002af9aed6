/*
 * Base for the rise and set time params. They carry no unit, so toValue yields null, and each
 * subclass supplies formatTime, which renders its time for a location's current weather.
 */
package com.brivirel.weatherlive.data.param;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.WeatherLocation;

public abstract class AstronomyParam extends WeatherParam {

    public AstronomyParam(int code, int nameRes, int shortNameRes, int shorterNameRes, int sortOrder, int iconRes) {
        super(code, nameRes, shortNameRes, shorterNameRes, sortOrder, iconRes);
    }

    @Override
    public WeatherUnit toValue(UserSettings settings) {
        return null;
    }

    public abstract String formatTime(WeatherLocation location, CurrentWeather weather);

}
