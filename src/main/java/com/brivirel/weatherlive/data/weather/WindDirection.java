/*
 * Maps wind bearings in degrees and compass abbreviations to eight directions 45 degrees apart,
 * each with a full and a short string resource id. fromDegrees tests each direction's window in
 * declaration order, and fromAbbreviation folds sixteen-point abbreviations onto the eight; both
 * fall back to NORTH.
 */
package com.brivirel.weatherlive.data.weather;

import android.support.annotation.StringRes;

import com.brivirel.weatherlive.R;

public enum WindDirection {
    NORTH(0, R.string.direction_north, R.string.direction_short_north),
    NORTHEAST(45, R.string.direction_northeast, R.string.direction_short_northeast),
    EAST(90, R.string.direction_east, R.string.direction_short_east),
    SOUTHEAST(135, R.string.direction_southeast, R.string.direction_short_southeast),
    SOUTH(180, R.string.direction_south, R.string.direction_short_south),
    SOUTHWEST(225, R.string.direction_southwest, R.string.direction_short_southwest),
    WEST(270, R.string.direction_west, R.string.direction_short_west),
    NORTHWEST(315, R.string.direction_northwest, R.string.direction_short_northwest);

    private int degrees;
    private int nameRes;
    private int shortNameRes;

    WindDirection(int degrees, @StringRes int nameRes, @StringRes int shortNameRes) {
        this.degrees = degrees;
        this.nameRes = nameRes;
        this.shortNameRes = shortNameRes;
    }

    public static WindDirection fromDegrees(int degrees) {
        // Bearings above 338 are shifted down by 360 so they land in NORTH's window, e.g. 350
        // becomes -10.
        if (degrees > (NORTHWEST.degrees + 23)) {
            degrees -= 360;
        }

        for (WindDirection direction : values()) {
            // Each window is (d - 23, d + 23], so neighbouring windows share one value, and
            // declaration order gives it to the earlier direction; for example, 23 is NORTH. A
            // value no window holds, such as -50, gets NORTH.
            if ((degrees > direction.degrees - 23) && (degrees <= direction.degrees + 23)) {
                return direction;
            }
        }

        return NORTH;
    }

    @StringRes
    public int getNameRes() {
        return nameRes;
    }

    @StringRes
    public int getShortNameRes() {
        return shortNameRes;
    }

    public static WindDirection fromAbbreviation(String abbr) {
        // Each three-letter point goes to its counter-clockwise neighbour, e.g. NNE to NORTH and
        // NNW to NORTHWEST. Matching is case-sensitive, unknown text yields NORTH, and a null
        // string throws NullPointerException.
        switch (abbr) {
            case "N":
            case "NNE":
                return NORTH;
            case "NE":
            case "ENE":
                return NORTHEAST;
            case "E":
            case "ESE":
                return EAST;
            case "SE":
            case "SSE":
                return SOUTHEAST;
            case "S":
            case "SSW":
                return SOUTH;
            case "SW":
            case "WSW":
                return SOUTHWEST;
            case "W":
            case "WNW":
                return WEST;
            case "NW":
            case "NNW":
                return NORTHWEST;
            default:
                return NORTH;
        }
    }

    public int getDegrees() {
        return degrees;
    }
}
