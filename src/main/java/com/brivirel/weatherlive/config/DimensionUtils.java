/*
 * Parses a trimmed dimension string by matching its unit suffix, then scales the number with
 * TypedValue.applyDimension for the given display metrics.
 */
package com.brivirel.weatherlive.config;

import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Converts dimension strings of resource XML ("40dp", "110dip", "12sp", "2in", "100px") to
 * pixels.
 */
public final class DimensionUtils {

    /**
     * SUFFIXES and UNITS are parallel arrays: the unit at index i belongs to the suffix at index
     * i.
     */
    private static final String[] SUFFIXES = {"dip", "dp", "sp", "px", "pt", "in", "mm"};
    private static final int[] UNITS = {TypedValue.COMPLEX_UNIT_DIP, TypedValue.COMPLEX_UNIT_DIP,
            TypedValue.COMPLEX_UNIT_SP, TypedValue.COMPLEX_UNIT_PX, TypedValue.COMPLEX_UNIT_PT,
            TypedValue.COMPLEX_UNIT_IN, TypedValue.COMPLEX_UNIT_MM};

    private DimensionUtils() {
    }

    public static float parseDimension(String value, DisplayMetrics metrics) {
        String text = value.trim();
        for (int i = 0; i < SUFFIXES.length; i++) {
            if (text.endsWith(SUFFIXES[i])) {
                float number = Float.parseFloat(text.substring(0, text.length() - SUFFIXES[i].length()).trim());
                return TypedValue.applyDimension(UNITS[i], number, metrics);
            }
        }
        // Without a known suffix, the text is read as plain pixels, so "24" gives 24; an
        // unparsable number throws NumberFormatException.
        return Float.parseFloat(text);
    }
}
