package com.brivirel.android.sessiontracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards received intents to the emitter
 * of the owning {@link BroadcastObservable}
 */

class SessionReceiver extends BroadcastReceiver {

    final BroadcastObservable owner;

    SessionReceiver(BroadcastObservable owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any intent received before the observable has been subscribed would find the emitter
        // still null.
        owner.emitter.onNext(intent);
    }
}
