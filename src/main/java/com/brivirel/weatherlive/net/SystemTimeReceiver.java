package com.brivirel.weatherlive.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

/**
 * Turns the system clock broadcasts into two callbacks: every minute tick and time change gives
 * onTimeChanged with the elapsed realtime, a new date or time zone gives onDateChanged.
 */
public abstract class SystemTimeReceiver extends BroadcastReceiver {

    /**
     * Shared filter for registerReceiver. ACTION_TIME_TICK is only delivered to receivers
     * registered at runtime, not to those in the manifest.
     */
    public static final IntentFilter filter = new IntentFilter();

    static {
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_DATE_CHANGED.equals(action) || Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
            onDateChanged();
        } else {
            // ACTION_TIME_TICK and ACTION_TIME_CHANGED end here. elapsedRealtime does not move
            // when the wall clock is set.
            onTimeChanged(SystemClock.elapsedRealtime());
        }
    }

    protected abstract void onTimeChanged(long realtime);

    protected abstract void onDateChanged();
}
