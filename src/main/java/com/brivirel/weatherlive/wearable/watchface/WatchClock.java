/*
 * Keeps one Calendar matching the device's current time, time zone and 12/24-hour setting for
 * drawing the face. register refreshes it and listens for time zone, time and date change
 * broadcasts, which refresh it again through ClockReceiver; unregister stops listening. setNow
 * only advances the time, leaving zone and format untouched, so it is the cheaper per-tick update.
 */
package com.brivirel.weatherlive.wearable.watchface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.TimeZone;

public class WatchClock {

    private Calendar calendar;
    private boolean is24Hour;
    /**
     * Stops a second register from adding the receiver twice and an unregister without a prior
     * register from calling unregisterReceiver, which throws for an unknown receiver.
     */
    private boolean registered = false;
    private Context context;
    private final BroadcastReceiver receiver = new ClockReceiver(this);

    public WatchClock(Context context) {
        this.context = context;
        calendar = Calendar.getInstance();
    }

    final void updateTime() {
        calendar.setTimeZone(TimeZone.getDefault());
        calendar.setTimeInMillis(System.currentTimeMillis());
        is24Hour = DateFormat.is24HourFormat(context);
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public boolean is24HourFormat() {
        return is24Hour;
    }

    public void register() {
        // Runs before the guard so repeated register calls still refresh the clock.
        updateTime();
        if (registered) return;

        registered = true;
        IntentFilter timeFilter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
        timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
        timeFilter.addAction(Intent.ACTION_DATE_CHANGED);
        context.registerReceiver(receiver, timeFilter);
    }

    public void setNow() {
        calendar.setTimeInMillis(System.currentTimeMillis());
    }

    public void unregister() {
        if (!registered) return;
        registered = false;
        context.unregisterReceiver(receiver);
    }
}
