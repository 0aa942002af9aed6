/*
 * Variant of the storm type display whose text is split for two-line layouts; its singleton is
 * INSTANCE2, since the inherited INSTANCE holds a plain HurricaneTypeParam.
 */
package com.brivirel.weatherlive.data.param.display;

import android.content.Context;

import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.forecamap.advisory.StormAdvisory;

public class WrappedHurricaneTypeParam extends HurricaneTypeParam {
    public static final WrappedHurricaneTypeParam INSTANCE2 = new WrappedHurricaneTypeParam();

    // Breaks the type description onto two lines at its last space.
    @Override
    public String describe(Context context, WeatherLocation location, StormAdvisory stormAdvisory) {
        // Trimming first keeps a trailing space from producing an empty second line: "Tropical
        // Storm" becomes "Tropical" and "Storm", and text with no space comes back unchanged.
        String desc = super.describe(context, location, stormAdvisory).trim();
        int i = desc.lastIndexOf(" ");
        if (i == -1) {
            return desc;
        }
        return desc.substring(0, i) + "\n" + desc.substring(i + 1);
    }
}
