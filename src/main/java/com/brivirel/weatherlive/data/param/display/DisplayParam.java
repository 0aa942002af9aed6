/*
 * Base for parameters that describe a storm advisory rather than current weather: subclasses turn
 * an advisory into text, and getForecastValue gives the icon shown beside it.
 */
package com.brivirel.weatherlive.data.param.display;

import android.content.Context;

import com.brivirel.weatherlive.data.param.ParamInfo;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.forecamap.advisory.StormAdvisory;

public abstract class DisplayParam extends ParamInfo {
    public DisplayParam(int nameRes, int shortNameRes, int shorterNameRes, int iconRes) {
        super(nameRes, shortNameRes, shorterNameRes, iconRes);
    }

    public abstract String describe(Context context, WeatherLocation location, StormAdvisory stormAdvisory);

    /**
     * The default ignores the advisory and returns the fixed icon resource.
     */
    public int getForecastValue(StormAdvisory stormAdvisory) {
        return getIconRes();
    }
}
