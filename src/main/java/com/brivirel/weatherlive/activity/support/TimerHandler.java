/*
 * Handler behind IntervalTimer: unless the owner is cancelled, each message runs the owner's
 * onTick under the owner's lock and posts the next message, so ticks stay on the interval grid.
 */
package com.brivirel.weatherlive.activity.support;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

class TimerHandler extends Handler {

    final IntervalTimer owner;

    TimerHandler(final IntervalTimer owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(final Message msg) {
        synchronized (owner) {
            if (owner.cancelled) {
                return;
            }
            long start = SystemClock.elapsedRealtime();
            owner.onTick();
            long elapsed = SystemClock.elapsedRealtime();
            // Time left in the current interval: with a 1000 ms interval, a 300 ms tick gives 700,
            // and a 2500 ms tick gives -1500, which the loop raises to 500.
            long delay = start + owner.intervalMillis - elapsed;
            while (delay < 0) {
                delay += owner.intervalMillis;
            }
            Message m = this.obtainMessage(1);
            sendMessageDelayed(m, delay);
        }
    }
}
