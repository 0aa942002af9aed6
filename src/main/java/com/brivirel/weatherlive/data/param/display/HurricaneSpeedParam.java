/*
 * Shows the speed value a storm advisory reports, in the user's speed unit; it differs from
 * MaxWindSpeedParam only in reading getSpeed instead of getWindSpeed and in its label and icon.
 */
package com.brivirel.weatherlive.data.param.display;

import android.content.Context;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.forecamap.advisory.StormAdvisory;

public class HurricaneSpeedParam extends DisplayParam{
    public static final HurricaneSpeedParam INSTANCE = new HurricaneSpeedParam();
    private HurricaneSpeedParam() {
        super(R.string.param_hurricane_speed, R.string.param_hurricane_speed, R.string.param_hurricane_speed, R.drawable.ic_speed_dark);
    }

    @Override
    public WeatherUnit toValue(UserSettings userSettings) {
        return userSettings.getSpeedUnit();
    }

    @Override
    public String describe(Context context, WeatherLocation location, StormAdvisory stormAdvisory) {
        // Requires a non-null advisory; the unit comes from the UserSettings singleton, not from a
        // caller's settings.
        final double speed = stormAdvisory.getSpeed();
        return toValue(UserSettings.getInstance()).format(speed);
    }
}
