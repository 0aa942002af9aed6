/*
 * Posts one callback 30000 ms after scheduling. Restart removes any pending posts first, so
 * repeated restarts keep pushing the run back.
 */
package com.brivirel.android.event.orientation;

import android.os.Handler;

class DelayedRunner {

    private final Handler handler = new Handler();
    private final Runnable callback;

    DelayedRunner(Runnable callback) {
        this.callback = callback;
    }

    void restart() {
        cancel();
        schedule();
    }

    void schedule() {
        handler.postDelayed(callback, 30000);
    }

    void cancel() {
        handler.removeCallbacks(callback);
    }
}
