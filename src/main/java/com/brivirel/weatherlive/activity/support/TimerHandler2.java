/*
 * Passes every message to its TimedTask's onTimeout while holding the task's lock, so it never
 * overlaps the synchronized start.
 */
package com.brivirel.weatherlive.activity.support;

import android.os.Handler;
import android.os.Message;

class TimerHandler2 extends Handler {

    final TimedTask timer;

    TimerHandler2(TimedTask timer) {
        this.timer = timer;
    }

    @Override
    public void handleMessage(Message msg) {
        synchronized (this.timer) {
            timer.onTimeout();
        }
    }
}
