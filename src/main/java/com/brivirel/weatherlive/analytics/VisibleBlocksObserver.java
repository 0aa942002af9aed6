package com.brivirel.weatherlive.analytics;

import com.brivirel.weatherlive.UserSettings;

import e.b.b.b_2;

import java.util.Collection;

/**
 * Receives the collection of visible data blocks and reports each one to the listener's sink.
 */
class VisibleBlocksObserver implements e.b.u<Collection<UserSettings.DataBlockType>> {

    final WeatherAnalyticsScrollListener listener;

    VisibleBlocksObserver(WeatherAnalyticsScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(b_2 d) {
        listener.tracker.b(d);
    }

    @Override
    public void onSuccess(Collection<UserSettings.DataBlockType> dataBlockTypes) {
        i.a.b_2.a("Start send analytics");
        // Tracks one call per element, so a block that appears twice is tracked twice. An empty
        // collection sends nothing beyond the log lines.
        for (UserSettings.DataBlockType dataBlockType: dataBlockTypes) {
            listener.sink.trackVisibleBlock(dataBlockType);
            i.a.b_2.a("Visible block: %s", dataBlockType);
        }
        i.a.b_2.a("Analytics have been sent");
    }

    /**
     * Failures are dropped: nothing is tracked or logged.
     */
    @Override
    public void a(Throwable e) {
    }
}
