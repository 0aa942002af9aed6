/*
 * Refreshes the owning WatchClock's zone, time and hour format whenever any broadcast it was
 * registered for arrives.
 */
package com.brivirel.weatherlive.wearable.watchface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ClockReceiver extends BroadcastReceiver {
    final WatchClock clock;

    ClockReceiver(WatchClock clock) {
        this.clock = clock;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        clock.updateTime();
    }
}
