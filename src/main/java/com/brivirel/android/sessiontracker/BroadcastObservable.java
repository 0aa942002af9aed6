package com.brivirel.android.sessiontracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import e.b.b.b_2;
import e.b.m;
import e.b.n;
import e.b.o;
import e.b.p;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

/**
 * Internal {@link SessionTracker} class that emits broadcast intents
 * matching the given filter while subscribed
 */

class BroadcastObservable implements o<Intent>, b_2 {

    /**
     * Only the application context is held, and only weakly, so no activity is leaked through the
     * receiver.
     */
    private final WeakReference<Context> contextRef;
    private final IntentFilter intentFilter;
    private BroadcastReceiver receiver;
    e.b.f_2<? super Intent> emitter;

    private BroadcastObservable(Context context, IntentFilter intentFilter) {
        this.contextRef = new WeakReference<>(context.getApplicationContext());
        this.intentFilter = intentFilter;
        this.receiver = new SessionReceiver(this);
    }

    @Override
    public void dispose() {
        // The receiver is unregistered at most once, because it is cleared afterward. Disposing
        // again does nothing.
        if (contextRef != null && contextRef.get() != null && receiver != null) {
            contextRef.get().unregisterReceiver(receiver);
        }
        receiver = null;
    }

    @Override
    public boolean a() {
        // Reports disposed once the receiver has been cleared.
        return receiver == null;
    }

    public static m<Intent> create(final Context context, final IntentFilter intentFilter) {
        // Deferring the build gives each subscriber its own receiver instance and registration.
        return m.a((Callable<p<? extends Intent>>) () -> m.a(new BroadcastObservable(context, intentFilter)));
    }

    @Override
    public void a(n<Intent> emitter) throws Exception {
        // The emitter must be set before registering, because broadcasts can arrive as soon as
        // registration returns.
        this.emitter = emitter;
        if (contextRef != null && contextRef.get() != null) {
            contextRef.get().registerReceiver(receiver, intentFilter);
        }
    }
}
