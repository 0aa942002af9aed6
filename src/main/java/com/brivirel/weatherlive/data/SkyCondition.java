/*
 * Describes sky cover in four steps from clear to overcast, each with a code, an icon and a text
 * resource. fromWeatherCode classifies numeric weather codes, and fromCode resolves stored codes.
 */
package com.brivirel.weatherlive.data;

import com.brivirel.weatherlive.R;

public enum SkyCondition {
    CLEAR(1, R.drawable.ic_wsymbol_0001_sunny, R.string.clear),
    PARTLY_CLOUDY(2, R.drawable.ic_wsymbol_0002_sunny_intervals, R.string.partly_cloudy),
    CLOUDS(3, R.drawable.ic_wsymbol_0003_white_cloud, R.string.clouds),
    OVERCAST(4, R.drawable.ic_wsymbol_0004_black_low_cloud, R.string.overcast);


    /**
     * This is the stored and reported value, which differs from the zero-based ordinal.
     */
    public final int code;
    public final int iconRes;
    public final int textRes;

    private SkyCondition(int code, int iconRes, int textRes) {
        this.code = code;
        this.iconRes = iconRes;
        this.textRes = textRes;
    }

    /**
     * Maps each listed weather code to a sky condition separately from
     * Precipitation.fromWeatherCode; for example, 359 gives OVERCAST here and SHOWER there.
     */
    public static SkyCondition fromWeatherCode(int wCode) {
        switch (wCode) {
            case 113: //Clear
                return CLEAR;
            case 116: //Partly Cloudy
                return PARTLY_CLOUDY;
            case 119: //Cloudy
            case 317:
            case 326:
            case 329:
            case 320:
            case 323:
            case 293:
            case 260:
            case 176:
                return CLOUDS;
            case 122: //Overcast
            case 179:
            case 182:
            case 248:
            case 266:
            case 227:
            case 230:
            case 263:
            case 185:
            case 311:
            case 308:
            case 305:
            case 302:
            case 299:
            case 296:
            case 338:
            case 335:
            case 332:
            case 284:
            case 281:
            case 377:
            case 374:
            case 371:
            case 368:
            case 365:
            case 362:
            case 359:
            case 356:
            case 353:
            case 350:
            case 314:
            case 200:
            case 389:
            case 386:
            case 395:
            case 392:
                return OVERCAST;
        }

        // Any unlisted code, for example 999, is treated as CLEAR.
        return CLEAR;
    }

    /**
     * Returns null when no constant has the code, so codes outside 1 to 4 give null.
     */
    public static SkyCondition fromCode(final int code) {
        for (SkyCondition c : values()) {
            if (c.code == code) return c;
        }
        return null;
    }

}
