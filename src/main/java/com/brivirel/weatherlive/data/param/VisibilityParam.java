/*
 * Shows visibility in the user's distance unit and picks an icon from the hourly visibility level.
 */
package com.brivirel.weatherlive.data.param;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.VisibilityLevel;

public class VisibilityParam extends WeatherParam {

    VisibilityParam() {
        super(ParamType.VISIBILITY.code, R.string.visibility, R.string.visibility_short, R.string.visibility_shorter, 8100, R.drawable.ic_param_visibility);
    }

    @Override
    public WeatherUnit toValue(UserSettings settings) {
        return settings.getDistanceUnit();
    }

    @Override
    public String format(WeatherUnit unit, CurrentWeather weather) {
        return weather.formatVisibility(unit);
    }

    @Override
    public int valueFor(CurrentWeather weather) {
        // Kilometres are turned into whole metres by truncation, so 2.3456 km gives 2345. A
        // distance with no matching level falls back to GOOD. The text uses the weather's
        // formatted visibility, while the icon reads the hourly field.
        VisibilityLevel vl = VisibilityLevel.fromDistance((int) (weather.getHourWeather().visibilityKM * 1000.0));
        if (vl == null) {
            vl = VisibilityLevel.GOOD;
        }
        return vl.iconRes;
    }
}
