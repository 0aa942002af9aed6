/*
 * Shows the storm advisory's description text, localized through the context's resources.
 */
package com.brivirel.weatherlive.data.param.display;

import android.content.Context;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.forecamap.advisory.StormAdvisory;

public class HurricaneTypeParam extends DisplayParam {
    public static final HurricaneTypeParam INSTANCE = new HurricaneTypeParam();

    /**
     * Package-private rather than private so WrappedHurricaneTypeParam can extend it; subclass
     * instances run this same constructor and share its labels and icon.
     */
    HurricaneTypeParam() {
        super(R.string.hurricane_type, R.string.hurricane_type, R.string.hurricane_type, R.drawable.ic_hurricane_type);
    }

    @Override
    public WeatherUnit toValue(UserSettings userSettings) {
        // No unit, because the value is text.
        return null;
    }

    @Override
    public String describe(Context context, WeatherLocation location, StormAdvisory stormAdvisory) {
        return stormAdvisory.getDescription(context.getResources());
    }
}
