/*
 * Reacts to a StormTrackManager load of storm overlays. Results are stored, flagged as loaded and
 * pushed to listeners. An error records a failed attempt, notifies listeners and calls
 * loadFromRemote. Completion records success and schedules a refresh.
 */
package com.brivirel.weatherlive.forecamap.advisory;

import com.brivirel.weatherlive.AppPreferences;
import com.brivirel.weatherlive.time.ServerTimeClock;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

class AdvisoryOverlayObserver extends DisposableObserver<List<StormOverlay>> {
	final StormTrackManager owner;

	AdvisoryOverlayObserver(StormTrackManager owner) {
		this.owner = owner;
	}

	@Override
	public void onNext(List<StormOverlay> stormOverlays) {
		owner.tracks = stormOverlays;
		owner.loaded = true;
		owner.notifyLoaded(stormOverlays);
	}

	@Override
	public void onError(Throwable e) {
		setLoading(false);
		owner.notifyError(e);
		owner.loadFromRemote();
	}

	@Override
	public void onComplete() {
		setLoading(true);
		owner.scheduleRefresh();
	}

	/**
	 * Stores the outcome with the server-corrected time and clears the owner's started flag.
	 */
	private void setLoading(boolean successful) {
		AppPreferences.getInstance().setLastHurricaneSuccessful(successful);
		AppPreferences.getInstance().setLastHurricaneTime(ServerTimeClock.getCorrectedTimeMillis());
		owner.started = false;
	}
}
