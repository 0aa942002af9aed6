/*
 * Renders the moonrise time for a location. It has no unit and no plain formatted value, so its
 * text comes only from formatTime.
 */
package com.brivirel.weatherlive.data.param;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.WeatherItem;
import com.brivirel.weatherlive.data.weather.WeatherLocation;

public class MoonriseParam extends AstronomyParam {

    MoonriseParam() {
        super(ParamType.MOONRISE.code, R.string.moonrise, R.string.moonrise_short, R.string.moonrise_shorter, 7400, R.drawable.ic_param_moonrise);
    }

    @Override
    public String formatTime(WeatherLocation location, CurrentWeather weather) {
        UserSettings settings = UserSettings.getInstance();
        // Settings come from the UserSettings singleton, not from a parameter. isLocaltime chooses
        // how calendarOf builds the calendar for the location, and isTimeFormat24 is passed on to
        // pick the clock style.
        return WeatherItem.formatTimeValue(WeatherLocation.calendarOf(location, settings.isLocaltime()), weather.getMoonrise(), settings.isTimeFormat24(), " ");
    }

    @Override
    public WeatherUnit toValue(UserSettings settings) {
        return null;
    }

    @Override
    public String format(WeatherUnit unit, CurrentWeather weather) {
        // Always a dash, because the moonrise text is produced by formatTime instead.
        return "-";
    }
}
