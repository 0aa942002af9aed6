/*
 * Shows the storm's heading as the localized short name of its direction.
 */
package com.brivirel.weatherlive.data.param.display;

import android.content.Context;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.forecamap.advisory.StormAdvisory;

public class DirectionParam extends DisplayParam {
    public static final DirectionParam INSTANCE = new DirectionParam();
    private DirectionParam() {
        super(R.string.param_direction, R.string.param_direction, R.string.param_direction, R.drawable.ic_arrow_dark);
    }

    @Override
    public WeatherUnit toValue(UserSettings userSettings) {
        return null;
    }

    @Override
    public String describe(Context context, WeatherLocation location, StormAdvisory stormAdvisory) {
        // Resolves the heading's short-name string resource through the context, so the text
        // follows the device language.
        return context.getResources().getString(stormAdvisory.getHeading().getShortNameRes());
    }
}
