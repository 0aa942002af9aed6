/*
 * Maps an hour of the day to one of four periods, each holding a string resource id for its name.
 * fromHour returns null outside 0–24 and otherwise hands the hour to ofHour, which treats the last
 * constant as the period that wraps past midnight.
 */
package com.brivirel.weatherlive.data.weather;

import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.brivirel.weatherlive.R;

public enum  PartOfDay {
    MORNING(R.string.part_of_day_morning, 5, 12),
    AFTERNOON(R.string.part_of_day_afternoon, 12, 17),
    EVENING(R.string.part_of_day_evening, 17, 21),
    NIGHT(R.string.part_of_day_night, 21, 5);

    private int nameRes;
    private int startHour;
    private int endHour;

    PartOfDay(@StringRes int nameRes, int startHour, int endHour){
        this.nameRes = nameRes;
        this.startHour = startHour;
        this.endHour = endHour;
    }

    public int getNameRes() {
        return nameRes;
    }

    /**
     * Only hours in [5, 21), the gap outside NIGHT, are checked against the other constants as
     * half-open [start, end) ranges. For example, 12 misses MORNING (end 12) and hits AFTERNOON,
     * while 3 or 24 fall through to NIGHT. Reordering the constants would change which one is the
     * default.
     */
    private static PartOfDay ofHour(@IntRange(from = 0, to = 24) int hour) {
        PartOfDay[] values = PartOfDay.values();
        PartOfDay defaultPartOfDay = values[values.length - 1];
        if (hour >= defaultPartOfDay.endHour && hour < defaultPartOfDay.startHour) {
            for (int i = 0; i < values.length - 1; i++) {
               PartOfDay partOfDay = values[i];
                if (hour >= partOfDay.startHour && hour < partOfDay.endHour) {
                    return partOfDay;
                }
            }
        }
        return defaultPartOfDay;
    }

    @Nullable
    public static PartOfDay fromHour(@IntRange(from = 0, to = 24) int hour) {
        return hour < 0 || hour > 24 ? null : ofHour(hour);
    }
}
