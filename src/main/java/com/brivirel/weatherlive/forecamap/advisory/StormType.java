/*
 * Storm categories, each pairing the label matched against feed text with a string resource for
 * display.
 */
package com.brivirel.weatherlive.forecamap.advisory;

import com.brivirel.weatherlive.R;

public enum StormType {
    TROPICAL_STORM("Tropical Storm", R.string.storm_tropical),
    TROPICAL_DEPRESSION("Tropical Depression", R.string.storm_tropical_depression),
    HURRICANE("Hurricane", R.string.storm_hurricane),
    UNKNOWN("-", R.string.storm_unknown);

    public final String label;
    public final int labelRes;

    StormType(String label, int labelRes) {
        this.label = label;
        this.labelRes = labelRes;
    }

    /**
     * Tries each label in declaration order, whole and case-insensitive or as a case-sensitive
     * substring, so "Post-Tropical Storm" gives TROPICAL_STORM; type must not be null.
     */
    public static StormType fromString(String type) {
        for (StormType t : StormType.values()) {
            if (t.label.equalsIgnoreCase(type) || type.contains(t.label))
                return t;
        }

        return UNKNOWN;
    }
}
