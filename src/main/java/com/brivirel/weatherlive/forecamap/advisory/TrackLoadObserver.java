/*
 * Receives the startup feed load for StormTrackManager: success stores the tracks, marks the
 * manager loaded and notifies listeners, and both completion and error schedule the next refresh.
 */
package com.brivirel.weatherlive.forecamap.advisory;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

class TrackLoadObserver extends DisposableObserver<List<StormOverlay>> {
    final StormTrackManager manager;

    TrackLoadObserver(StormTrackManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete() {
        manager.scheduleRefresh();
    }

    // Receives the converted tracks.
    @Override
    public void onNext(List<StormOverlay> tracks) {
        manager.tracks = tracks;
        manager.loaded = true;
        manager.notifyLoaded(tracks);
    }

    // Receives a loading error.
    @Override
    public void onError(Throwable e) {
        // The error is not passed to listeners.
        manager.scheduleRefresh();
    }
}
