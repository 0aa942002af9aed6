/*
 * Turns broadcast intents that match a filter into an RxJava stream. Through defer, each
 * subscription gets a fresh instance. That instance registers its own receiver on the application
 * context when subscribed and unregisters it when the subscription is disposed.
 */
package com.brivirel.android.receiver;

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

public class IntentObservable implements ObservableOnSubscribe<Intent>, Disposable {

    private final WeakReference<Context> contextRef;
    private final IntentFilter filter;
    Emitter<? super Intent> emitter;
    private BroadcastReceiver receiver;

    private IntentObservable(Context context, IntentFilter filter) {
        // Only the application context is kept, and only weakly, so the stream holds no activity.
        this.contextRef = new WeakReference<>(context.getApplicationContext());
        this.filter = filter;
        this.receiver = new IntentReceiver(IntentObservable.this);
    }

    @Override
    public void dispose() {
        // If the context has been collected, unregistering is skipped, but the receiver is still
        // cleared, which marks this instance disposed.
        if (null != contextRef && null != contextRef.get() && null != receiver) {
            contextRef.get().unregisterReceiver(receiver);
        }
        receiver = null;
    }

    public static Observable<Intent> create(Context context, IntentFilter filter) {
        return Observable.defer((Callable<ObservableSource<? extends Intent>>) () -> Observable.create(new IntentObservable(context, filter)));
    }

    @Override
    public void subscribe(ObservableEmitter<Intent> emitter) throws Exception {
        this.emitter = emitter;
        if (null != contextRef && null != contextRef.get()) {
            // Registration is skipped if the context is gone, and the stream then emits nothing.
            contextRef.get().registerReceiver(receiver, filter);
        }
        emitter.setDisposable(this);
    }

    @Override
    public boolean isDisposed() {
        return null == receiver;
    }
}
