/*
 * Classifies a temperature and humidity pair into a comfort level with a description string and an
 * icon. Each constant holds one or more rectangular Ranges, and fromValues returns the first
 * constant, in declaration order, with a range that holds the pair.
 */
package com.brivirel.weatherlive.data.weather;

import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.brivirel.weatherlive.R;

public enum Perception {
    DRY(R.string.perception_dry, R.drawable.ic_perception_dry,
            new Range(0, 31, -100, 100)),
    COMFORTABLE(R.string.perception_comfortable, R.drawable.ic_perception_comfortable,
            new Range(31, 44, -100, 100)),
    HUMID(R.string.perception_humid, R.drawable.ic_perception_sticky,
            new Range(44, 52, -100, 100)),
    STEAMY(R.string.perception_steamy, R.drawable.ic_perception_muggy,
            new Range(52, 70, 25, 100)),
    /**
     * This constant uses two ranges: humidity 0 to 25 at temperatures 52 to 101, and humidity
     * below 0 at temperatures 52 to 70.
     */
    VERY_HUMID(R.string.perception_very_humid, R.drawable.ic_perception_muggy,
            new Range(52, 101, 0, 25),
            new Range(52, 70, -100, 0)),
    LIKE_SAUNA(R.string.perception_like_sauna, R.drawable.ic_perception_steamy,
            new Range(70, 101, 25, 100)),
    EXTREMELY_UNCOMFORTABLE(R.string.perception_extremely, R.drawable.ic_perception_steamy,
            new Range(70, 101, -100, 0));

    @StringRes
    private int descRes;
    @DrawableRes
    private int iconRes;
    private Range[] ranges;

    Perception(@StringRes int descRes, @DrawableRes int iconRes, Range... ranges) {
        this.descRes = descRes;
        this.iconRes = iconRes;
        this.ranges = ranges;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getDescRes() {
        return descRes;
    }

    /**
     * Returns null when no range matches, e.g. for a temperature below 0 or at least 101. Example:
     * temp 60 with humidity 10 fails STEAMY, whose humidity starts at 25, and matches VERY_HUMID's
     * first range.
     */
    @Nullable
    public static Perception fromValues(final double temp, final double humidity) {
        for (Perception perception : Perception.values()) {
            for (Range range : perception.ranges) {
                if (range.contains(humidity, temp)) {
                    return perception;
                }
            }
        }
        return null;
    }

    private static final class Range {
        private double minTemp;
        private double maxTemp;
        private double minHumidity;
        private double maxHumidity;

        Range(double minTemp, double maxTemp, double minHumidity, double maxHumidity) {
            this.minTemp = minTemp;
            this.maxTemp = maxTemp;
            this.minHumidity = minHumidity;
            this.maxHumidity = maxHumidity;
        }

        /**
         * Bounds are inclusive at the minimum and exclusive at the maximum, so a temperature of 31
         * belongs to COMFORTABLE and not DRY. A range whose minimum is not below its maximum
         * matches nothing.
         */
        public boolean contains(double humidity, double temp) {
            return minHumidity < maxHumidity && minTemp < maxTemp
                    && humidity >= minHumidity && humidity < maxHumidity && temp >= minTemp && temp < maxTemp;
        }
    }
}
