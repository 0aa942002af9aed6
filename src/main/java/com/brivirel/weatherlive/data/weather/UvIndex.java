/*
 * Sorts a UV index into bands by inclusive upper bound, and gives each band a name and a
 * description string resource. fromIndex walks the bands in declaration order and returns the
 * first whose bound is at least the index, so the order must stay ascending: 6 and 7 give HIGH,
 * and 8 gives VERY_HIGH.
 */
package com.brivirel.weatherlive.data.weather;

import com.brivirel.weatherlive.R;

public enum UvIndex {

    LOW(2, R.string.uv_low, R.string.uv_low_description),
    MODERATE(5, R.string.uv_moderate, R.string.uv_moderate_description),
    HIGH(7, R.string.uv_high, R.string.uv_high_description),
    VERY_HIGH(10, R.string.uv_very_high, R.string.uv_very_high_description),
    EXTREME(99, R.string.uv_extreme, R.string.uv_extreme_description);

    public static final int[] iconResIds = {
            R.drawable.ic_uv_0, R.drawable.ic_uv_1, R.drawable.ic_uv_2, R.drawable.ic_uv_3,
            R.drawable.ic_uv_4, R.drawable.ic_uv_5, R.drawable.ic_uv_6, R.drawable.ic_uv_7,
            R.drawable.ic_uv_8, R.drawable.ic_uv_9, R.drawable.ic_uv_10, R.drawable.ic_uv_11,
            R.drawable.ic_uv_12};

    private int maxIndex;
    private int nameRes;
    private int descriptionRes;

    UvIndex(int maxIndex, int nameRes, int descriptionRes) {
        this.maxIndex = maxIndex;
        this.nameRes = nameRes;
        this.descriptionRes = descriptionRes;
    }

    public int getDescriptionRes() {
        return descriptionRes;
    }

    public int getMaxIndex() {
        return maxIndex;
    }

    public int getNameRes() {
        return nameRes;
    }

    public static int getIconRes(int uvIndex) {
        // Clamps only from above, so 15 gives the last of the 13 icons; the index must not be
        // negative.
        return iconResIds[Math.min(uvIndex, iconResIds.length - 1)];
    }

    public static UvIndex fromIndex(int index) {
        if (index < 0) {
            return null;
        }
        for (UvIndex uvIndex : values()) {
            if (uvIndex.maxIndex >= index) {
                return uvIndex;
            }
        }

        // Reached only for values above 99.
        return null;
    }

}
