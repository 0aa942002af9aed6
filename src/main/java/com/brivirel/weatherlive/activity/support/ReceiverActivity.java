/*
 * Adds broadcast-driven hooks to DialogActivity: a time receiver and a data-invalidation receiver,
 * created once per instance, are registered while the activity is started. They forward to the
 * abstract onTick, onDateChanged and onStateChanged.
 */
package com.brivirel.weatherlive.activity.support;

import com.brivirel.weatherlive.time.InvalidateDataReceiver;
import com.brivirel.weatherlive.net.SystemTimeReceiver;

public abstract class ReceiverActivity extends DialogActivity {

    private SystemTimeReceiver tickReceiver;
    private InvalidateDataReceiver stateReceiver;

    public ReceiverActivity() {
        super();
        tickReceiver = new TickReceiver(this);
        stateReceiver = new StateReceiver(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerReceiver(tickReceiver, SystemTimeReceiver.filter);
        registerReceiver(stateReceiver, InvalidateDataReceiver.INVALIDATE_FILTER);
    }

    @Override
    protected void onStop() {
        // Each unregister is guarded separately, so a failure on the first, such as a receiver
        // that was not registered, still lets the second run and super.onStop be reached.
        try {
            unregisterReceiver(tickReceiver);
        } catch ( Exception ex ) {
        }
        try {
            unregisterReceiver(stateReceiver);
        } catch ( Exception ex ) {
        }
        super.onStop();
    }

    protected abstract void onTick(long time);

    protected abstract void onStateChanged();

    protected abstract void onDateChanged();

}
