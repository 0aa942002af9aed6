/*
 * Renders the sunset time for a location through formatTime. The unit and the plain value are null
 * and a dash.
 */
package com.brivirel.weatherlive.data.param;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.WeatherItem;
import com.brivirel.weatherlive.data.weather.WeatherLocation;

public class SunsetParam extends AstronomyParam {

    SunsetParam() {
        super(ParamType.SUNSET.code, R.string.sunset, R.string.sunset_short, R.string.sunset_shorter, 8000, R.drawable.ic_param_sunset);
    }

    @Override
    public String formatTime(WeatherLocation location, CurrentWeather weather) {
        UserSettings settings = UserSettings.getInstance();
        // Reads the UserSettings singleton rather than taking settings as a parameter. isLocaltime
        // shapes the calendar built for the location, and isTimeFormat24 selects 24-hour or
        // 12-hour output for the sunset time.
        return WeatherItem.formatTimeValue(WeatherLocation.calendarOf(location, settings.isLocaltime()), weather.getSunset(), settings.isTimeFormat24(), " ");
    }

    @Override
    public WeatherUnit toValue(UserSettings settings) {
        return null;
    }

    @Override
    public String format(WeatherUnit unit, CurrentWeather weather) {
        // Always a dash, since the sunset text comes from formatTime.
        return "-";
    }
}
