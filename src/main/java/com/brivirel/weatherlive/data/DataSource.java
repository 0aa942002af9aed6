/*
 * Enumerates data sources, each with a numeric code and a display string resource, and resolves
 * codes back to constants.
 */
package com.brivirel.weatherlive.data;

import android.content.Context;

import com.brivirel.weatherlive.R;

public enum DataSource {
    WEATHER_PROVIDER(1, R.string.weather_provider),
    DEVICE(2, R.string.device_sensor),

    UNKNOWN(-1, R.string.unknown);


    public final int code;
    public final int nameRes;

    private DataSource(int code, int nameRes) {
        this.code = code;
        this.nameRes = nameRes;
    }
    /**
     * Codes that match no constant fall back to UNKNOWN rather than null.
     */
    public static DataSource fromCode(final int code) {
        for (DataSource c : values()) {
            if (c.code == code) return c;
        }
        return UNKNOWN;
    }

    public static String[] getNames(final Context context) {
        final DataSource[] values = DataSource.values();

        // The array is one shorter than values() and the loop stops early, so the last declared
        // constant, UNKNOWN, is left out; this depends on UNKNOWN staying last.
        final String[] names = new String[values.length - 1];
        for (int i = 0; i < values.length - 1; i++) {
            names[i] = context.getString(values[i].nameRes);
        }
        return names;
    }
}
