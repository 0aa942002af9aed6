/*
 * Base receiver that turns the invalidation broadcast sent by InvalidateAlarm into an
 * onDataInvalidated call for subclasses. INVALIDATE_FILTER matches that same action.
 */
package com.brivirel.weatherlive.time;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class InvalidateDataReceiver extends BroadcastReceiver {

    public static final IntentFilter INVALIDATE_FILTER = new IntentFilter("com.brivirel.weatherlive.time.INVALIDATE_DATA");

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // Any other action is ignored.
        if ("com.brivirel.weatherlive.time.INVALIDATE_DATA".equals(action)) {
            onDataInvalidated();
        }
    }

    protected abstract void onDataInvalidated();
}
