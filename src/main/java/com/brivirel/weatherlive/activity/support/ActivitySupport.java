package com.brivirel.weatherlive.activity.support;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brivirel.weatherlive.activity.BaseMainActivity;

/**
 * Lets background work tell the screen in the foreground that its data changed.
 */
public final class ActivitySupport {

    private ActivitySupport() {
    }

    /**
     * May be called from any thread; the main screen, when it is in front, reloads its data on the
     * main thread.
     */
    public static void notifyUpdate(Context context) {
        // The resumed activity is looked up when the post runs, not when it is queued, so a screen
        // left in between is skipped.
        new Handler(Looper.getMainLooper()).post(() -> {
            Activity activity = AppActivityTracker.getResumedActivity();
            if (activity instanceof BaseMainActivity) {
                ((BaseMainActivity) activity).onFragmentRefresh();
            }
        });
    }
}
