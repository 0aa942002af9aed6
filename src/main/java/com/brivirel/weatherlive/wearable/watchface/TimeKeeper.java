/*
 * Keeps one shared Calendar and a 24-hour-format flag for drawing the clock, and keeps them
 * current through a broadcast receiver. registerTimeReceiver refreshes everything, then registers
 * for time-zone, time and date changes once. Each such broadcast calls updateTime. refreshTime
 * only advances the clock value, so the time zone and the 24-hour flag change only through
 * updateTime. The registered flag keeps register and unregister calls paired.
 */
package com.brivirel.weatherlive.wearable.watchface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.TimeZone;

public class TimeKeeper {

    private Context context;
    /**
     * The same Calendar instance is returned by getCalendar and updated in place, so callers see
     * later updates.
     */
    private Calendar calendar;
    private boolean twentyFourHour;

    private boolean registered = false;

    private final BroadcastReceiver timeReceiver = new TimeChangeReceiver(this);

    public TimeKeeper(Context context) {
        this.context = context;
        this.calendar = Calendar.getInstance();
    }

    /**
     * Resets the time zone before setting millis, so the calendar fields are computed in the
     * current default zone.
     */
    final void updateTime() {
        calendar.setTimeZone(TimeZone.getDefault());
        calendar.setTimeInMillis(System.currentTimeMillis());
        twentyFourHour = DateFormat.is24HourFormat(context);
    }

    public boolean isTwentyFourHour() {
        return twentyFourHour;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    /**
     * Cheaper than updateTime: it does not recheck the time zone or the 24-hour setting.
     */
    public void refreshTime() {
        calendar.setTimeInMillis(System.currentTimeMillis());
    }

    public void registerTimeReceiver() {
        // Runs even when already registered, so each call refreshes the values.
        updateTime();
        if (!registered) {
            registered = true;
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_DATE_CHANGED);
            context.registerReceiver(timeReceiver, filter);
        }
    }

    public void unregisterTimeReceiver() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so the
        // flag guards against repeated calls.
        if (registered) {
            registered = false;
            context.unregisterReceiver(timeReceiver);
        }
    }
}
