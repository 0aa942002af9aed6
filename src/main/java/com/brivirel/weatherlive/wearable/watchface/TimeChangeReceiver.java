/*
 * Receives time-related broadcasts and tells its TimeKeeper to reread the time zone, current time
 * and 24-hour setting.
 */
package com.brivirel.weatherlive.wearable.watchface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TimeChangeReceiver extends BroadcastReceiver {

    final TimeKeeper timeKeeper;

    TimeChangeReceiver(TimeKeeper timeKeeper) {
        this.timeKeeper = timeKeeper;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is ignored, so every action in the filter leads to the same full refresh.
        timeKeeper.updateTime();
    }
}
