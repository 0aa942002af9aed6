/*
 * Dispatches lifecycle events to WeatherAnalyticsScrollListener. Any-event calls are ignored,
 * ON_RESUME runs onResume and ON_DESTROY runs onDestroy, each only if the method-call logger
 * approves or no logger is given.
 */
package com.brivirel.weatherlive.analytics;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class WeatherAnalyticsScrollListener_LifecycleAdapter implements GeneratedAdapter {

    final WeatherAnalyticsScrollListener listener;

    WeatherAnalyticsScrollListener_LifecycleAdapter(WeatherAnalyticsScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger methodCalls) {
        boolean hasMethodCalls = methodCalls != null;
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasMethodCalls || methodCalls.approveCall("onResume", 1)) {
                listener.onResume();
            }
            // Returns right after the resume case, since an event matches at most one branch.
            return;
        }

        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasMethodCalls || methodCalls.approveCall("onDestroy", 1)) {
                listener.onDestroy();
            }
        }
    }
}
