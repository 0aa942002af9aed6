/*
 * Renders the sunrise time for a location through formatTime. toValue gives no unit and format
 * gives only a dash.
 */
package com.brivirel.weatherlive.data.param;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.WeatherItem;
import com.brivirel.weatherlive.data.weather.WeatherLocation;

public class SunriseParam extends AstronomyParam {

    SunriseParam() {
        super(ParamType.SUNRISE.code, R.string.sunrise, R.string.sunrise_short, R.string.sunrise_shorter, 7900, R.drawable.ic_param_sunrise);
    }

    @Override
    public WeatherUnit toValue(UserSettings settings) {
        return null;
    }

    @Override
    public String formatTime(WeatherLocation location, CurrentWeather weather) {
        UserSettings settings = UserSettings.getInstance();
        // Settings are fetched from the UserSettings singleton on every call. The local-time flag
        // decides how the location's calendar is built, and the 24-hour flag picks the clock style
        // of the sunrise time.
        return WeatherItem.formatTimeValue(WeatherLocation.calendarOf(location, settings.isLocaltime()), weather.getSunrise(), settings.isTimeFormat24(), " ");
    }

    @Override
    public String format(WeatherUnit unit, CurrentWeather weather) {
        // A dash in every case; sunrise text is only available from formatTime.
        return "-";
    }
}
