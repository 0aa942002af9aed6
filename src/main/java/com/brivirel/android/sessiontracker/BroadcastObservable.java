/*
 * Turns broadcast intents that match a filter into an RxJava stream. Each subscription registers
 * its own receiver on the application context and unregisters it when disposed. Because create
 * defers construction, every subscriber gets a fresh instance, receiver and emitter.
 * SessionReceiver forwards each intent to the emitter stored in subscribe, and the instance itself
 * serves as that subscription's Disposable.
 */
package com.brivirel.android.sessiontracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

/**
 * Internal {@link SessionTracker} class that emits broadcast intents
 * matching the given filter while subscribed
 */

class BroadcastObservable implements ObservableOnSubscribe<Intent>, Disposable {

    /**
     * Held weakly so the stream does not keep the application context alive; once it is collected,
     * nothing is registered or unregistered.
     */
    private final WeakReference<Context> contextRef;
    private final IntentFilter intentFilter;
    private BroadcastReceiver receiver;
    Emitter<? super Intent> emitter;

    private BroadcastObservable(Context context, IntentFilter intentFilter) {
        this.contextRef = new WeakReference<>(context.getApplicationContext());
        this.intentFilter = intentFilter;
        this.receiver = new SessionReceiver(this);
    }

    @Override
    public void dispose() {
        // receiver is nulled after unregistering, so a second dispose skips the unregister call
        // and isDisposed reports true.
        if (contextRef != null && contextRef.get() != null && receiver != null) {
            contextRef.get().unregisterReceiver(receiver);
        }
        receiver = null;
    }

    @Override
    public boolean isDisposed() {
        return receiver == null;
    }

    public static Observable<Intent> create(final Context context, final IntentFilter intentFilter) {
        return Observable.defer((Callable<ObservableSource<? extends Intent>>) () -> Observable.create(new BroadcastObservable(context, intentFilter)));
    }

    @Override
    public void subscribe(ObservableEmitter<Intent> emitter) throws Exception {
        this.emitter = emitter;
        if (contextRef != null && contextRef.get() != null) {
            contextRef.get().registerReceiver(receiver, intentFilter);
        }
        emitter.setDisposable(this);
    }
}
