package com.brivirel.weatherlive.activity.support;

import com.brivirel.weatherlive.net.SystemTimeReceiver;

/**
 * Forwards system time broadcasts to the owning activity. A date change is forwarded as
 * onDateChanged.
 */
class TickReceiver extends SystemTimeReceiver {

    final ReceiverActivity activity;

    TickReceiver(final ReceiverActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onTimeChanged(final long realtime) {
        activity.onTick(realtime);
    }

    @Override
    protected void onDateChanged() {
        activity.onDateChanged();
    }

}
