/*
 * Shows the maximum wind speed a storm advisory reports, converted to text by the user's chosen
 * speed unit.
 */
package com.brivirel.weatherlive.data.param.display;

import android.content.Context;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.forecamap.advisory.StormAdvisory;

public class MaxWindSpeedParam extends DisplayParam {
    public static final MaxWindSpeedParam INSTANCE = new MaxWindSpeedParam();

    private MaxWindSpeedParam() {
        super(R.string.param_max_wind_speed, R.string.param_max_wind_speed, R.string.param_max_wind_speed, R.drawable.ic_wind_speed);
    }

    @Override
    public WeatherUnit toValue(UserSettings userSettings) {
        return userSettings.getSpeedUnit();
    }

    @Override
    public String describe(Context context, WeatherLocation location, StormAdvisory stormAdvisory) {
        // Requires a non-null advisory; the unit is read from the UserSettings singleton on each
        // call, so any settings object passed to toValue by other callers plays no part here.
        final double windSpeed = stormAdvisory.getWindSpeed();
        return toValue(UserSettings.getInstance()).format(windSpeed);
    }
}
