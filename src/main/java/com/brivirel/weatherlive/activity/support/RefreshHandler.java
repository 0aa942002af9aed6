/*
 * Handler that turns message 100, the code PeriodicRefresher posts, into a call to its onTick;
 * other messages only reach the base handler.
 */
package com.brivirel.weatherlive.activity.support;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {

    final PeriodicRefresher owner;

    RefreshHandler(final PeriodicRefresher owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(final Message msg) {
        if (msg.what == 100) {
            owner.onTick();
        }
        super.handleMessage(msg);
    }

}
