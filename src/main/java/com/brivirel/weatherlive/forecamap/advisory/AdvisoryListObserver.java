/*
 * Receives a loaded list of GeoJSON polygon features for a StormTrackManager. Each emitted list
 * replaces the manager's polygonFeatures, and completion re-sends the manager's current tracks to
 * its listeners.
 */
package com.brivirel.weatherlive.forecamap.advisory;

import com.google.maps.android.data.geojson.GeoJsonFeature;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

class AdvisoryListObserver extends DisposableObserver<List<GeoJsonFeature>> {
	final StormTrackManager owner;

	AdvisoryListObserver(StormTrackManager owner) {
		this.owner = owner;
	}

	@Override
	public void onNext(List<GeoJsonFeature> polygonFeatureEntries) {
		owner.polygonFeatures = polygonFeatureEntries;
	}

	@Override
	public void onError(Throwable e) {
	}

	@Override
	public void onComplete() {
		owner.notifyLoaded(owner.tracks);
	}
}
