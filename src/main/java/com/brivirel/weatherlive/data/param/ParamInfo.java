/*
 * Holds the display resources shared by params: full, short and shorter name ids plus an icon id,
 * all fixed at construction. The choice of unit is left to subclasses.
 */
package com.brivirel.weatherlive.data.param;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;

public abstract class ParamInfo {

    private final int nameRes;
    private final int shortNameRes;
    private final int shorterNameRes;
    private final int iconRes;

    public ParamInfo(int nameRes, int shortNameRes, int shorterNameRes, int iconRes) {
        this.nameRes = nameRes;
        this.shortNameRes = shortNameRes;
        this.shorterNameRes = shorterNameRes;
        this.iconRes = iconRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getNameRes() {
        return nameRes;
    }

    /**
     * Subclasses map settings to a unit; in this package several return null or a fixed unit such
     * as PERCENT.
     */
    public abstract WeatherUnit toValue(UserSettings settings);
}
