/*
 * Severity levels of a warning, each pairing a numeric id with an ARGB color, plus lookups from
 * that id or from a one-letter code.
 */
package com.brivirel.weatherlive.data.alerts;

import android.graphics.Color;

public enum  WeatherWarningFS0 {
    FS0_UNKNOWN (-1, -1),
    FS0_RED (0, Color.RED),
    FS0_ORANGE (1, 0xFFFF6600),
    FS0_YELLOW (2, Color.YELLOW);

    public final int id;
    public final int color;

    WeatherWarningFS0(int id, int color) {
        this.id = id;
        this.color = color;
    }

    /**
     * Scans values() in declaration order and returns the first id match; an id no level carries,
     * such as 7, yields FS0_UNKNOWN.
     */
    public static WeatherWarningFS0 fromID(int value) {
        WeatherWarningFS0 result = WeatherWarningFS0.FS0_UNKNOWN;
        for (int i = 0, size = WeatherWarningFS0.values().length; i < size; i++) {
            if (WeatherWarningFS0.values()[i].id == value) {
                result = WeatherWarningFS0.values()[i];
                break;
            }
        }
        return result;
    }

    /**
     * Matching is exact and case-sensitive, so "r" gives FS0_UNKNOWN.
     */
    public static WeatherWarningFS0 fromString(String value){
        return value.equals("R")?FS0_RED:value.equals("O")?FS0_ORANGE:value.equals("Y")?FS0_YELLOW:FS0_UNKNOWN;
    }
}
