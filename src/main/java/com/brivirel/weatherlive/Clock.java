/*
 * Forwards the system minute tick, time changes and time zone changes to one listener. It does
 * this through a receiver registered in resume and unregistered in pause. The running flag pairs
 * these two calls.
 */
package com.brivirel.weatherlive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when the shown time has to change: every minute and when the time or time
 * zone is set. Ticks arrive only between resume and pause.
 */
public class Clock {

    public interface ClockUpdateListener {
        void onClockUpdate();
    }

    private final Context context;
    private ClockUpdateListener listener;
    private boolean running;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (listener != null) {
                listener.onClockUpdate();
            }
        }
    };

    public Clock(Context context) {
        // Registration goes through the application context, so the receiver does not hold on to a
        // short-lived activity.
        this.context = context.getApplicationContext();
    }

    public void setClockUpdateListener(ClockUpdateListener listener) {
        this.listener = listener;
    }

    public void resume() {
        // Registering the same receiver twice would deliver every tick twice.
        if (running) {
            return;
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        context.registerReceiver(receiver, filter);
        running = true;
        // Updates at once, so the display is current without waiting up to a minute for the next
        // tick.
        if (listener != null) {
            listener.onClockUpdate();
        }
    }

    public void pause() {
        // Unregistering a receiver that is not registered throws, so pause does nothing unless
        // resume ran first.
        if (running) {
            context.unregisterReceiver(receiver);
            running = false;
        }
    }
}
