/*
 * Shows the dew point as a temperature in the user's temperature unit. The param is hidden when
 * the dew point reading is NaN.
 */
package com.brivirel.weatherlive.data.param;

import android.content.Context;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.WeatherLocation;

public class DewPointParam extends TemperatureParam {

    DewPointParam() {
        super(ParamType.DEW_POINT.code, R.string.dew_point, R.string.dew_point_short, R.string.dew_point_shorter, 7200, R.drawable.ic_dew_point);
    }

    @Override
    public WeatherUnit toValue(UserSettings settings) {
        return settings.getTemperatureUnit();
    }

    @Override
    public boolean isHidden(CurrentWeather weather) {
        // A NaN dew point is the only case that hides this param; any number, including a negative
        // one, keeps it shown.
        return Double.isNaN(weather.getDewPointF());
    }

    @Override
    public String format(WeatherUnit unit, CurrentWeather weather) {
        return weather.formatDewPoint(unit);
    }

    @Override
    public String describe(Context context, UserSettings settings, WeatherLocation location, CurrentWeather weather) {
        // The description is just the formatted value in the settings' temperature unit, with no
        // degree sign, since it does not go through formatTemperature.
        WeatherUnit unit = toValue(settings);
        return format(unit, weather);
    }
}
