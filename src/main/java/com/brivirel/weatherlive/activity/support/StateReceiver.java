/*
 * Receiver that forwards each data-invalidation broadcast to its ReceiverActivity's onStateChanged
 * hook; that activity registers and unregisters it.
 */
package com.brivirel.weatherlive.activity.support;

import com.brivirel.weatherlive.time.InvalidateDataReceiver;

class StateReceiver extends InvalidateDataReceiver {

    final ReceiverActivity activity;

    StateReceiver(final ReceiverActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onDataInvalidated() {
        activity.onStateChanged();
    }

}
