/*
 * Dispatches lifecycle events to SettingsAnalyticsScrollListener. Calls for any-event observers
 * are ignored, and ON_DESTROY runs onDestroy, gated by the method-call logger's approval when a
 * logger is given and run directly when the logger is null.
 */
package com.brivirel.weatherlive.analytics;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class SettingsAnalyticsScrollListener_LifecycleAdapter implements GeneratedAdapter {

    final SettingsAnalyticsScrollListener listener;

    SettingsAnalyticsScrollListener_LifecycleAdapter(SettingsAnalyticsScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger methodCalls) {
        boolean hasMethodCalls = methodCalls != null;
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasMethodCalls || methodCalls.approveCall("onDestroy", 1)) {
                listener.onDestroy();
            }
        }
    }
}
