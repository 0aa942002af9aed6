package com.brivirel.weatherlive.wearable.util;

import com.brivirel.weatherlive.R;

/**
 * Drawables for the watch: condition icons, full-screen backgrounds and parameter icons. The watch
 * art set is not in this tree, so every condition maps to one day and one night drawable.
 */
public final class WeatherIcons {

    private WeatherIcons() {
    }

    public static int iconResource(int conditionCode, boolean night) {
        return night ? R.drawable.wear_icon_night : R.drawable.wear_icon_day;
    }

    public static int backgroundResource(int conditionCode, boolean night) {
        return night ? R.drawable.wear_background_night : R.drawable.wear_background_day;
    }

    public static int defaultBackgroundResource() {
        return R.drawable.wear_background_default;
    }

    public static int paramIconResource(int paramId) {
        return R.drawable.wear_icon_param;
    }
}
