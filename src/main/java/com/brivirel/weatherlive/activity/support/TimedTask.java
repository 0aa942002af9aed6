/*
 * Runs onTimeout after a fixed delay by posting a Handler message with what 1. restart pushes the
 * deadline back and calls onRestart, cancel removes pending messages, and isPending reports
 * whether any remain.
 */
package com.brivirel.weatherlive.activity.support;

import android.annotation.SuppressLint;
import android.os.Handler;

public abstract class TimedTask {

    @SuppressLint("HandlerLeak")
    private Handler handler = new TimerHandler2(this);

    private final long delayMillis;

    public TimedTask(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public abstract void onTimeout();

    public void onRestart() {
    }

    public final boolean isPending() {
        return handler.hasMessages(1);
    }

    public final void restart() {
        handler.removeMessages(1);
        handler.sendMessageDelayed(handler.obtainMessage(1), delayMillis);
        onRestart();
    }

    public final synchronized TimedTask start() {
        // Earlier messages are not removed here, so calling start twice queues two timeouts.
        handler.sendMessageDelayed(handler.obtainMessage(1), delayMillis);
        return this;
    }

    public final void cancel() {
        handler.removeMessages(1);
    }
}
