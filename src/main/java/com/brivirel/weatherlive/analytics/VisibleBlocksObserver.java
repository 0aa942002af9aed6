/*
 * Receives the data block types currently on screen and records one card-scroll event per type
 * through the scroll listener's sink. It registers its subscription with the listener's tracker,
 * and an error ends it with nothing recorded.
 */
package com.brivirel.weatherlive.analytics;

import timber.log.Timber;
import com.brivirel.weatherlive.UserSettings;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.Collection;

class VisibleBlocksObserver implements SingleObserver<Collection<UserSettings.DataBlockType>> {

    final WeatherAnalyticsScrollListener listener;

    VisibleBlocksObserver(WeatherAnalyticsScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSubscribe(Disposable d) {
        listener.tracker.add(d);
    }

    @Override
    public void onSuccess(Collection<UserSettings.DataBlockType> dataBlockTypes) {
        Timber.d("Start send analytics");
        // Events go out in the collection's iteration order; an empty collection records nothing
        // but still logs the start and end lines.
        for (UserSettings.DataBlockType dataBlockType: dataBlockTypes) {
            listener.sink.trackCardScroll(dataBlockType);
            Timber.d("Visible block: %s", dataBlockType);
        }
        Timber.d("Analytics have been sent");
    }

    @Override
    public void onError(Throwable e) {
    }
}
