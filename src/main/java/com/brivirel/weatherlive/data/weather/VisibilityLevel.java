/*
 * Maps a non-negative distance to a visibility level with an icon, a name and a description
 * resource. fromDistance returns the first level, in declaration order, whose inclusive maximum
 * reaches the distance: 500 gives VERY_POOR, 501 gives POOR and 9001 gives GOOD. Because GOOD's
 * bound is Integer.MAX_VALUE, every non-negative int finds a level, and negative input returns
 * null.
 */
package com.brivirel.weatherlive.data.weather;

import com.brivirel.weatherlive.R;

public enum VisibilityLevel {
    VERY_POOR(500, R.drawable.visibility_very_bad_icn, R.string.visibility_very_poor, R.string.visibility_very_poor_description),
    POOR(2000, R.drawable.visibility_bad_icn, R.string.visibility_poor, R.string.visibility_poor_description),
    MODERATE(9000, R.drawable.visibility_average_icn, R.string.visibility_moderate, R.string.visibility_moderate_description),
    GOOD(Integer.MAX_VALUE, R.drawable.visibility_good_icn, R.string.visibility_good, R.string.visibility_good_description);

    public final int maxDistance;
    public final int iconRes;
    public final int nameRes;
    public final int descriptionRes;

    VisibilityLevel(int maxDistance, int iconRes, int nameRes, int descriptionRes) {
        this.maxDistance = maxDistance;
        this.iconRes = iconRes;
        this.nameRes = nameRes;
        this.descriptionRes = descriptionRes;
    }

    public static VisibilityLevel fromDistance(int distance) {
        if (distance < 0) {
            return null;
        }
        for (VisibilityLevel level : values()) {
            if (level.maxDistance >= distance) {
                return level;
            }
        }
        return null;
    }
}
