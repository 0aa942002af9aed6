/*
 * Posts a repeating message aligned to quarter-hour boundaries and, on each one, asks the engine
 * to refresh its weather. It holds the engine only weakly. Once the engine is gone, it cancels its
 * own pending message and stops repeating.
 */
package com.brivirel.weatherlive.wearable.watchface;

import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;

import java.lang.ref.WeakReference;

class UpdateHandler extends Handler {

    private final WeakReference engineRef;

    public UpdateHandler(WatchFaceEngine engine) {
        engineRef = new WeakReference(engine);
    }

    // Fires at the next quarter-hour boundary
    public void scheduleUpdate() {
        // The delay is the time left until the next multiple of 15 minutes since the epoch; e.g.
        // with now % 900000 = 300000 it waits 600000 ms, and exactly on a boundary it waits a full
        // 900000, never 0.
        sendEmptyMessageDelayed(1, 15 * DateUtils.MINUTE_IN_MILLIS - System.currentTimeMillis() % (15 * DateUtils.MINUTE_IN_MILLIS));
    }

    public void cancelUpdate() {
        removeMessages(1);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Rescheduling comes first, so an exception from refreshWeather does not stop the cycle;
        // in the engine-gone branch, cancelUpdate removes this just-queued message.
        scheduleUpdate();
        WatchFaceEngine engine = (WatchFaceEngine) engineRef.get();
        if (engine != null) {
            engine.refreshWeather();
        } else {
            cancelUpdate();
        }
    }
}
