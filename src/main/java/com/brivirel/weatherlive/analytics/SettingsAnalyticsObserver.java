/*
 * Receives the collection of settings sections found visible and reports each one through the
 * scroll listener's sink, one settings-view event per section.
 */
package com.brivirel.weatherlive.analytics;

import io.reactivex.disposables.Disposable;

import io.reactivex.SingleObserver;

import timber.log.Timber;

import java.util.Collection;

class SettingsAnalyticsObserver implements SingleObserver<Collection<Analytics.SettingsBlock>> {

    final SettingsAnalyticsScrollListener listener;

    SettingsAnalyticsObserver(SettingsAnalyticsScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Hands the subscription to the listener's tracker rather than keeping it here.
        listener.tracker.add(d);
    }

    @Override
    public void onError(Throwable e) {
        // errors are ignored
    }

    @Override
    public void onSuccess(Collection<Analytics.SettingsBlock> blocks) {
        Timber.d("Start send analytics");
        // An empty collection logs only the start and end debug lines.
        for (Analytics.SettingsBlock block : blocks) {
            listener.sink.trackSettingsBlock(block);
            Timber.d("Visible block: %s", block);
        }
        Timber.d("Analytics have been sent");
    }
}
