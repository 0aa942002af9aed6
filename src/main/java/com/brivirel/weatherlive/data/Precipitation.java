/*
 * Describes precipitation kinds, each with a numeric code, an icon and a text resource. fromCode
 * resolves stored codes, fromWeatherCode classifies numeric weather codes, and typesForTemperature
 * chooses which kinds are offered for a temperature.
 */
package com.brivirel.weatherlive.data;

import com.brivirel.weatherlive.R;

public enum Precipitation {
    NOTHING(0, R.drawable.ic_wsymbol_0000_none, R.string.nothing),
    FOG(1, R.drawable.ic_wsymbol_0007_fog, R.string.fog),
    DRIZZLE(2, R.drawable.ic_wsymbol_0041_drizzle, R.string.drizzle),
    RAIN(3, R.drawable.ic_wsymbol_0009_light_rain_showers, R.string.rain),
    SHOWER(4, R.drawable.ic_wsymbol_0010_heavy_rain_showers, R.string.shower),
    HAIL(5, R.drawable.ic_wsymbol_0022_cloudy_with_light_hail, R.string.hail),
    SNOW(6, R.drawable.ic_wsymbol_0019_cloudy_with_light_snow, R.string.snow),
    HEAVY_SNOW(7, R.drawable.ic_wsymbol_0020_cloudy_with_heavy_snow, R.string.heavy_snow),
    THUNDERSTORM(8, R.drawable.ic_wsymbol_0024_thunderstorms, R.string.thunderstorm);

    public final int code;
    public final int iconRes;
    public final int textRes;

    private Precipitation(int code, int iconRes, int textRes) {
        this.code = code;
        this.iconRes = iconRes;
        this.textRes = textRes;
    }

    /**
     * The warm list leaves out both snow kinds, and the cold list leaves out drizzle, rain, shower
     * and hail; every list keeps NOTHING first. typesForTemperature returns these shared arrays
     * themselves.
     */
    private static Precipitation[] warmPrecipTypes = new Precipitation[] { Precipitation.NOTHING, Precipitation.FOG, Precipitation.DRIZZLE, Precipitation.RAIN, Precipitation.SHOWER, Precipitation.HAIL, Precipitation.THUNDERSTORM };
    private static Precipitation[] coldPrecipTypes = new Precipitation[]{Precipitation.NOTHING, Precipitation.FOG, Precipitation.SNOW, Precipitation.HEAVY_SNOW, Precipitation.THUNDERSTORM};
    private static Precipitation[] allPrecipTypes = new Precipitation[]{ Precipitation.NOTHING, Precipitation.FOG, Precipitation.DRIZZLE, Precipitation.RAIN, Precipitation.SHOWER, Precipitation.HAIL, Precipitation.SNOW, Precipitation.HEAVY_SNOW, Precipitation.THUNDERSTORM };

    public static Precipitation[] typesForTemperature(final float temperature) {
        // Both boundaries are inclusive: 10 gives the warm list, -10 gives the cold list, and 5 or
        // -9.9 give all nine kinds.
        if (temperature >= 10f) {
            return warmPrecipTypes;
        } else if (temperature <= -10) {
            return coldPrecipTypes;
        } else {
            return allPrecipTypes;
        }
    }

    /**
     * Returns null, not a fallback constant, when no kind has the code.
     */
    public static Precipitation fromCode(final int code) {
        for (Precipitation c : values()) {
            if (c.code == code) return c;
        }
        return null;
    }

    /**
     * Classifies a numeric weather code into a precipitation kind, with several codes sharing each
     * kind. Any code not listed, such as 999, falls through to NOTHING.
     */
    public static Precipitation fromWeatherCode(int wCode) {
        switch (wCode) {
            case 113: //Clear
                return NOTHING;
            // These codes have no precipitation, the same result as clear.
            case 116: //Partly Cloudy
            case 119: //Cloudy
            case 122: //Overcast
                return NOTHING;
            case 260: //Fog
            case 248:
                return FOG;
            case 185:
                return DRIZZLE;
            case 176:
            case 182:
            case 317:
            case 314:
            case 311:
            case 308:
            case 305:
            case 302:
            case 299:
            case 296:
            case 353:
            case 365:
            case 362:
            case 293:
                return RAIN;
            case 179:
            case 323:
            case 230:
            case 227:
                return SNOW;
            case 263:
            case 266:
            case 281:
            case 284:
                return DRIZZLE;
            case 332:
            case 329:
            case 326:
            case 320:
            case 368:
                return SNOW;
            case 338:
            case 335:
            case 371:
                return HEAVY_SNOW;
            // For example, 359 returns SHOWER and 350 returns HAIL.
            case 359:
            case 356:
                return SHOWER;
            case 350:
            case 377:
            case 374:
                return HAIL;
            case 200:
            case 389:
            case 386:
            case 395:
            case 392:
                return THUNDERSTORM;
        }
        // Reached only by codes without a case, since every case returns.
        return Precipitation.NOTHING;
    }
}
