/*
 * Shows a tide as low or high. Its name and icon follow the weather's tide type, and its height is
 * given in the short-distance unit.
 */
package com.brivirel.weatherlive.data.param;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.SeaTide;
import com.brivirel.weatherlive.scale.DeviceConfig;

public class SeaTideParam extends WeatherParam {

    SeaTideParam() {
        super(ParamType.VISIBILITY.code, 0, 0);
    }

    @Override
    public WeatherUnit toValue(UserSettings settings) {
        return settings.getShortDistanceUnit();
    }

    @Override
    public int getNameResFor(CurrentWeather weather) {
        // Only LOW_TIDE picks the low name; every other tide type, including null, falls to high
        // tide. valueFor uses the same rule for the icon.
        if (weather.getTideType() == SeaTide.TideType.LOW_TIDE) {
            return R.string.sea_low_tide;
        } else {
            return R.string.sea_high_tide;
        }
    }

    @Override
    public String format(WeatherUnit unit, CurrentWeather weather) {
        // Formats the height to one decimal place in the app language's locale; for example, 0.84
        // becomes 0.8.
        return String.format(DeviceConfig.getInstance().getLanguage().locale, "%.1f", weather.convertSeaTideHeight(unit));
    }

    @Override
    public int valueFor(CurrentWeather weather) {
        if (weather.getTideType() == SeaTide.TideType.LOW_TIDE) {
            return R.drawable.ic_low_tide;
        } else {
            return R.drawable.ic_high_tide;
        }
    }
}
