/*
 * Lists forecast providers with a numeric code and a short text name, and looks a provider up by
 * either one.
 */
package com.brivirel.weatherlive.data;

public enum ForecastProvider {
    ACCUWEATHER(0, "ACC"),
    FORECA(1, "FRC"),
    WEATHER_LIVE(2, "APN"),

    UNKNOWN(-1, "");

    public final int code;
    public final String shortName;

    private ForecastProvider(int code, String shortName) {
        this.code = code;
        this.shortName = shortName;
    }
    public static ForecastProvider fromCode(final int code) {
        for (ForecastProvider c : values()) {
            if (c.code == code) return c;
        }
        return UNKNOWN;
    }

    /**
     * A name that matches no provider, including null, gives UNKNOWN; the empty string gives
     * UNKNOWN as well, by matching its short name.
     */
    public static ForecastProvider fromShortName(final String shortName) {
        for (ForecastProvider c : values()) {
            if (c.shortName.equals(shortName)) return c;
        }
        return UNKNOWN;
    }

    public static ForecastProvider defaultProvider() {
        return WEATHER_LIVE;
    }
}
