/*
 * Forwards each received broadcast intent to the emitter of the IntentObservable that created this
 * receiver.
 */
package com.brivirel.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class IntentReceiver extends BroadcastReceiver {

    final IntentObservable owner;

    IntentReceiver(IntentObservable owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.emitter.onNext(intent);
    }
}
