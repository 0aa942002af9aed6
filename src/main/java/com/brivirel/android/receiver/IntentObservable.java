package com.brivirel.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import e.b.f_2;
import e.b.m;
import e.b.n;
import e.b.o;
import e.b.p;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

/**
 * Wraps a broadcast receiver registration as a stream of intents that is unregistered on dispose.
 */
public class IntentObservable implements o<Intent>, e.b.b.b_2 {

    private final WeakReference<Context> contextRef;
    private final IntentFilter filter;
    f_2<? super Intent> emitter;
    private BroadcastReceiver receiver;

    private IntentObservable(Context context, IntentFilter filter) {
        // Only the application context is held, and only weakly, so no activity is kept alive by
        // the subscription.
        this.contextRef = new WeakReference<>(context.getApplicationContext());
        this.filter = filter;
        this.receiver = new IntentReceiver(IntentObservable.this);
    }

    @Override
    public void dispose() {
        // If the context has already been collected there is nothing to unregister, but the
        // receiver is still cleared.
        if (null != contextRef && null != contextRef.get() && null != receiver) {
            contextRef.get().unregisterReceiver(receiver);
        }
        receiver = null;
    }

    public static m<Intent> create(Context context, IntentFilter filter) {
        // Deferred so that each subscriber gets its own observable and its own receiver
        // registration.
        return e.b.m.a((Callable<p<? extends Intent>>) () -> e.b.m.a(new IntentObservable(context, filter)));
    }

    @Override
    public void a(n<Intent> emitter) throws Exception {
        this.emitter = emitter;
        if (null != contextRef && null != contextRef.get()) {
            contextRef.get().registerReceiver(receiver, filter);
        }
    }

    @Override
    public boolean a() {
        // Disposed exactly when dispose has cleared the receiver.
        return null == receiver;
    }
}
