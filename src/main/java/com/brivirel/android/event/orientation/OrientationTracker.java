/*
 * Logs an OrientationEvent once the orientation has stayed unchanged for the DelayedRunner delay.
 * SessionTracker states switch tracking on and off. On start it reads the orientation, schedules
 * the delayed log and subscribes to configuration-change broadcasts, and each broadcast restarts
 * the timer only if the orientation changed. The runnable reads the orientation field when it
 * fires, so it logs the latest value.
 */
package com.brivirel.android.event.orientation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.support.annotation.NonNull;

import com.brivirel.android.BrivirelSdk;
import com.brivirel.android.event.AppEvent;
import com.brivirel.android.receiver.IntentObservable;
import com.brivirel.android.sessiontracker.SessionTracker;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * This class provides analytics about device orientation (Portrait/Landscape).
 * An orientation event is logged 30 seconds after the last orientation change.
 */
public class OrientationTracker {

    /**
     * Starts undefined, so the first updateOrientation sees a change and restarts the timer.
     */
    private int orientation = Configuration.ORIENTATION_UNDEFINED;

    private Observable<Intent> configChanges;
    private Disposable subscription;
    private DelayedRunner delayer;

    private final Context context;

    @SuppressLint("CheckResult")
    public OrientationTracker(@NonNull Context context) {
        this.context = context;

        // When the meta-data flag disables tracking, delayer and configChanges stay null and no
        // session subscription is made, but createEvent still works.
        if (!isEnabled(context))
            return;

        delayer = new DelayedRunner(() -> BrivirelSdk.logEvent(new OrientationEvent(orientation)));

        configChanges = IntentObservable.create(context, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));

        SessionTracker tracker = SessionTracker.getInstance();
        // The injected 101 is kept only when the tracker is already in state 101 (skip 0), so
        // tracking starts at once. Otherwise skip 1 drops it and tracking waits for the next real
        // state.
        SessionTracker.getInstance().getSessionStates()
        .subscribeOn(Schedulers.computation())
        .startWith(Integer.valueOf(101))
        .skip(tracker.getState() == 101 ? 0L : 1L)
        .subscribe(sessionState -> {
            // States 101 and 201 start tracking, 200 stops it
            switch (sessionState) {
                case 101:
                case 201:
                    updateOrientation();
                    delayer.schedule();
                    subscription = configChanges.subscribe(value -> updateOrientation());
                    break;
                case 200:
                    if (subscription != null) subscription.dispose();
                    delayer.cancel();
            }
        });
    }

    private void updateOrientation() {
        final int o = currentOrientation();
        // The timer restarts before the field is updated, and the pending callback reads the field
        // only when it fires.
        if (orientation != o) {
            delayer.restart();
            orientation = o;
        }
    }

    private int currentOrientation() {
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * Reads a manifest meta-data boolean that defaults to true. Any Error or Exception, such as
     * absent meta-data, also yields true.
     */
    private boolean isEnabled(Context context) {
        try {
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData
                    .getBoolean("com.brivirel.android.OrientationTracker", true);
        } catch (Error | Exception e) {
            return true;
        }
    }

    public AppEvent createEvent() {
        return new OrientationEvent(currentOrientation());
    }
}
