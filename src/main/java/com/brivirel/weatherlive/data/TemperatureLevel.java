/*
 * Splits temperature into five levels, each with a code, an icon and a text resource.
 */
package com.brivirel.weatherlive.data;

import com.brivirel.weatherlive.R;

public enum TemperatureLevel {
    VERY_COLD(1, R.drawable.ic_temp_very_cold, R.string.very_cold),
    COLD(2, R.drawable.ic_temp_cold, R.string.cold),
    OK(3, R.drawable.ic_temp_normal, R.string.fine),
    WARM(4, R.drawable.ic_temp_warm, R.string.warm),
    HOT(5, R.drawable.ic_temp_hot, R.string.hot);

    public final int code;
    public final int iconRes;
    public final int textRes;

    private TemperatureLevel(int code, int iconRes, int textRes) {
        this.code = code;
        this.iconRes = iconRes;
        this.textRes = textRes;
    }

    public static TemperatureLevel fromTemperature(final float temperature) {
        // Each lower bound is inclusive and is checked from hottest down: 25 gives HOT, 22.5 gives
        // WARM, 10 gives COLD and 9.9 gives VERY_COLD.
        if (temperature >= 25) return HOT;
        else if (temperature >= 20) return WARM;
        else if (temperature >= 15) return OK;
        else if (temperature >= 10) return COLD;
        else return VERY_COLD;
    }

    /**
     * Returns null for codes outside 1 to 5.
     */
    public static TemperatureLevel fromCode(final int code) {
        for (TemperatureLevel c : values()) {
            if (c.code == code) return c;
        }
        return null;
    }
}
