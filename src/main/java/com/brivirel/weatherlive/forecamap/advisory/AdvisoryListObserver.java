package com.brivirel.weatherlive.forecamap.advisory;

import c.f.d.a.a.a.a_2;

import e.b.g.c_2;

import java.util.List;

/**
 * Stores polygon features, then republishes the current tracks when the stream completes. Errors
 * are ignored.
 */
class AdvisoryListObserver extends c_2<List<a_2>> {
	final StormTrackManager owner;

	AdvisoryListObserver(StormTrackManager owner) {
		this.owner = owner;
	}

	@Override
	public void a(List<a_2> polygonFeatureEntries) {
		owner.polygonFeatures = polygonFeatureEntries;
	}

	@Override
	public void a(Throwable e) {
	}

	@Override
	public void onComplete() {
		owner.notifyLoaded(owner.tracks);
	}
}
