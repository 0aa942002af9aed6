/*
 * Records the currently resumed activity through application lifecycle callbacks, once init has
 * registered an instance with the Application. Only resume and pause change the record. The
 * reference is weak, so the tracker does not hold a finished activity in memory.
 */
package com.brivirel.weatherlive.activity.support;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Keeps track of the activity that is in the foreground, so background work can reach it.
 */
public final class AppActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Starts empty, so getResumedActivity returns null before the first resume.
     */
    private static WeakReference<Activity> resumedActivity = new WeakReference<>(null);

    private AppActivityTracker() {
    }

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new AppActivityTracker());
    }

    /**
     * @return the resumed activity, or null while none is in the foreground.
     */
    public static Activity getResumedActivity() {
        return resumedActivity.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clears only when the paused activity is still the recorded one; if another activity has
        // already been recorded by its own resume, that record stays.
        if (resumedActivity.get() == activity) {
            resumedActivity.clear();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
