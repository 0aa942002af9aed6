/*
 * Calls a listener on each wall-clock boundary of InvalidateAlarm.MINUTE_MILLIS. start schedules
 * message 100 on a RefreshHandler, whose tick calls onRefresh and reschedules while running; stop
 * removes the pending message and clears the flag.
 */
package com.brivirel.weatherlive.activity.support;

import android.os.Handler;

import com.brivirel.weatherlive.time.InvalidateAlarm;

public class PeriodicRefresher {

    public interface RefreshListener {
        void onRefresh();
    }

    private final RefreshListener listener;
    private boolean running;
    private Handler handler;

    public PeriodicRefresher(final RefreshListener listener) {
        this.running = false;
        this.handler = new RefreshHandler(this);
        this.listener = listener;
    }

    final void onTick() {
        if (running) {
            if (listener != null) {
                listener.onRefresh();
            }
            scheduleNext();
        }
    }

    /**
     * Delay to the next boundary: if the clock is 45000 ms into a 60000 ms period, the delay is
     * 15000; exactly on a boundary it is a full period, never zero.
     */
    private void scheduleNext() {
        handler.sendEmptyMessageDelayed(100, InvalidateAlarm.MINUTE_MILLIS - (System.currentTimeMillis() % InvalidateAlarm.MINUTE_MILLIS));
    }

    public void start() {
        running = true;
        scheduleNext();
    }

    public void stop() {
        handler.removeMessages(100);
        running = false;
    }

}
