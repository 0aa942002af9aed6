/*
 * Passes one intent to several handlers: handle gives the same intent and target to each handler
 * in constructor order, and with no handlers it does nothing.
 */
package com.brivirel.weatherlive.activity.support.intent;

import android.content.Intent;

public class CompositeIntentHandler<T> implements IntentHandler<T>{

    private final IntentHandler<T>[] handlers;

    @SafeVarargs
    public CompositeIntentHandler(IntentHandler<T>... handlers) {
        this.handlers = handlers;
    }

    @Override
    public void handle(Intent intent, T target) {
        for (IntentHandler<T> handler : handlers) {
            handler.handle(intent, target);
        }
    }
}
