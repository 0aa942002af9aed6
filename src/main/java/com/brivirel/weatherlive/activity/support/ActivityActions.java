package com.brivirel.weatherlive.activity.support;

import android.app.Activity;

/**
 * Follow-up work after a screen's weather load finished.
 */
public final class ActivityActions {

    /**
     * Holds static helpers only and is never instantiated.
     */
    private ActivityActions() {
    }

    /**
     * Call once the load has completed, so the shortcuts pick up the fresh data.
     */
    public static void onTaskCompleted(Activity activity) {
        // The launcher shortcuts list the stored locations with their temperatures.
        ShortcutHelper.updateShortcuts(activity);
    }
}
