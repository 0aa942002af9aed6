/*
 * Counts active sessions in an atomic counter and runs the startup listeners on the first start.
 * pause tells Adjust to pause and then decrements the count, while resume increments it and tells
 * Adjust to resume. isActive is true while the count is above zero.
 */
package com.brivirel.weatherlive.activity.support.startup;

import android.content.Context;

import com.brivirel.weatherlive.activity.support.intent.ContextAction;
import com.brivirel.weatherlive.analytics.AdjustAnalytics;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SessionTracker {

    private List<ContextAction> listeners = Collections.singletonList(new NotificationStartupListener());
    private AtomicInteger counter = new AtomicInteger(0);

    public void start(Context context) {
        // Startup actions run only when the counter goes from zero to one
        if (counter.incrementAndGet() == 1) {
            for (ContextAction listener : listeners) {
                listener.perform(context);
            }
        }
    }

    public void pause(){
        AdjustAnalytics.getInstance().pauseSdk();
        release();
    }

    public void resume(){
        // Unlike start, resume never runs the listeners, so the sequence start, pause, resume
        // leaves the count at one with the listeners run once.
        counter.incrementAndGet();
        AdjustAnalytics.getInstance().resumeSdk();
    }

    public void release() {
        counter.decrementAndGet();
    }

    public boolean isActive() {
        return counter.get() > 0;
    }
}
