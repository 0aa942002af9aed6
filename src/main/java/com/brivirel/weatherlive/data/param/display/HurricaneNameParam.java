/*
 * Shows a storm's display name and, as its forecast value, the icon of its storm type instead of a
 * fixed one.
 */
package com.brivirel.weatherlive.data.param.display;

import android.content.Context;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.forecamap.advisory.StormAdvisory;

public class HurricaneNameParam extends DisplayParam {
    public static final HurricaneNameParam INSTANCE = new HurricaneNameParam();
    private HurricaneNameParam() {
        // The icon resource is 0 here; getForecastValue supplies the icon instead.
        super(R.string.hurricane_name, R.string.hurricane_name, R.string.hurricane_name, 0);
    }

    @Override
    public WeatherUnit toValue(UserSettings userSettings) {
        // No unit, because the name is text.
        return null;
    }

    @Override
    public String describe(Context context, WeatherLocation location, StormAdvisory stormAdvisory) {
        // The name is resolved through the context's resources, so a non-null advisory is
        // required.
        return stormAdvisory.getDisplayName(context.getResources());
    }

    @Override
    public int getForecastValue(StormAdvisory stormAdvisory) {
        return stormAdvisory.getStormType().icon;
    }
}
