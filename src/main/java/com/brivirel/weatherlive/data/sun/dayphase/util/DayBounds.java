package com.brivirel.weatherlive.data.sun.dayphase.util;

import java.util.Calendar;

public class DayBounds {

    /**
     * Moves the calendar to midnight at the start of its day, in its own time zone.
     */
    public static void truncateToDay(Calendar calendar) {
        // HOUR_OF_DAY, not HOUR, so afternoon times also go to 00:00.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
