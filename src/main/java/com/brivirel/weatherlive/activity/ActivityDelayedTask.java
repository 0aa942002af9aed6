/*
 * A TimedTask that, once its delay elapses, tells the owning BaseMainActivity to fade its content
 * by calling fadeContent(false).
 */
package com.brivirel.weatherlive.activity;

import com.brivirel.weatherlive.activity.support.TimedTask;

class ActivityDelayedTask extends TimedTask {
    final BaseMainActivity activity;

    ActivityDelayedTask(BaseMainActivity activity, long delay) {
        super(delay);
        this.activity = activity;
    }

    @Override
    public void onTimeout() {
        activity.fadeContent(false);
    }
}
