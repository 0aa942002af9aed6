/*
 * Starts and stops SessionService, delaying each start by 700 ms on Android O and later through a
 * Handler bound to the constructing thread's looper.
 */
package com.brivirel.android.sessiontracker;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

/**
 * Internal controller that handles starting/stopping of {@link SessionService}
 */

public class SessionServiceController {

    private Handler handler;

    public SessionServiceController() {
        handler = new Handler();
    }

    public void start(Context context) {
        if (isDelayedStartRequired()) {
            handler.postDelayed(() -> SessionService.start(context), 700);
        } else {
            SessionService.start(context);
        }
    }

    public void stop(Context context) {
        if (isDelayedStartRequired()) {
            // Dropping pending callbacks keeps a start that is still waiting out its 700 ms from
            // running after this stop.
            handler.removeCallbacksAndMessages(null);
        }
        SessionService.stop(context);
    }

    private boolean isDelayedStartRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
