/*
 * Repeating timer driven by a TimerHandler: startDelayed posts message 1, and the handler calls
 * onTick and re-posts itself each interval until cancel sets the flag and removes pending
 * messages. The cancelled and intervalMillis fields are shared with the handler, which reads them
 * under the timer's monitor.
 */
package com.brivirel.weatherlive.activity.support;

import android.os.Handler;
import android.os.Message;

public abstract class IntervalTimer {

    private Handler handler;
    boolean cancelled;
    final long intervalMillis;

    public IntervalTimer(final long intervalMillis) {
        this.handler = new TimerHandler(this);
        this.cancelled = false;
        this.intervalMillis = intervalMillis;
    }

    public abstract void onTick();

    public abstract void onRestarted();

    /**
     * Restart order: pending ticks are cleared, the next tick is set one full interval away, then
     * the subclass is notified.
     */
    public final synchronized void reset() {
        cancel();
        start();
        onRestarted();
    }

    public final synchronized IntervalTimer start() {
        return startDelayed(intervalMillis);
    }

    public final synchronized void cancel() {
        cancelled = true;
        handler.removeMessages(1);
    }

    public final synchronized IntervalTimer startDelayed(final long delayMillis) {
        cancelled = false;
        Message m = handler.obtainMessage(1);
        handler.sendMessageDelayed(m, delayMillis);
        return this;
    }

}
