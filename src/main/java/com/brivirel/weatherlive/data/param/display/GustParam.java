/*
 * Shows a storm advisory's wind gust in the user's chosen speed unit; a private constructor keeps
 * INSTANCE the only object.
 */
package com.brivirel.weatherlive.data.param.display;

import android.content.Context;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.forecamap.advisory.StormAdvisory;

public class GustParam extends DisplayParam {
    public static final GustParam INSTANCE = new GustParam();
    private GustParam() {
        super(R.string.param_gust, R.string.param_gust, R.string.param_gust, R.drawable.ic_gust);
    }

    @Override
    public WeatherUnit toValue(UserSettings userSettings) {
        return userSettings.getSpeedUnit();
    }

    @Override
    public String describe(Context context, WeatherLocation location, StormAdvisory stormAdvisory) {
        // Requires a non-null advisory; the raw gust is formatted by the speed unit taken from the
        // UserSettings singleton.
        final double gust = stormAdvisory.getGust();
        return toValue(UserSettings.getInstance()).format(gust);
    }
}
