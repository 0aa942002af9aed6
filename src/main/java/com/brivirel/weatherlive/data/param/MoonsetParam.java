/*
 * Renders the moonset time for a location through formatTime. Its toValue and format give no unit
 * and only a dash.
 */
package com.brivirel.weatherlive.data.param;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.WeatherItem;
import com.brivirel.weatherlive.data.weather.WeatherLocation;

public class MoonsetParam extends AstronomyParam {

    MoonsetParam() {
        super(ParamType.MOONSET.code, R.string.moonset, R.string.moonset_short, R.string.moonset_shorter, 7500, R.drawable.ic_param_moonset);
    }

    @Override
    public String formatTime(WeatherLocation location, CurrentWeather weather) {
        UserSettings settings = UserSettings.getInstance();
        // Reads the UserSettings singleton on each call. The local-time flag shapes the calendar
        // built for the location, and the 24-hour flag sets the clock style of the moonset time.
        return WeatherItem.formatTimeValue(WeatherLocation.calendarOf(location, settings.isLocaltime()), weather.getMoonset(), settings.isTimeFormat24(), " ");
    }

    @Override
    public WeatherUnit toValue(UserSettings settings) {
        return null;
    }

    @Override
    public String format(WeatherUnit unit, CurrentWeather weather) {
        // A fixed dash; the time text is available only from formatTime.
        return "-";
    }
}
