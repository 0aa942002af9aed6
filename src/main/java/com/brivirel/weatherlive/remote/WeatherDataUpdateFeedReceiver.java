/*
 * Turns update broadcasts into callbacks. A status change carrying the running flag goes to
 * onNewStatus. A first-location or location update passes its location id to onFeedUpdated, which
 * subclasses implement. The static filter covers exactly the three actions onReceive dispatches
 * on.
 */
package com.brivirel.weatherlive.remote;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Receiver used by clients who use model subscriptions for locations
 * 
 */
public abstract class WeatherDataUpdateFeedReceiver extends WeatherDataUpdateStatusReceiver {
	public static final IntentFilter mIntentFilter;
	static {
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(WeatherDataUpdateSettings.ACTION_UPDATE_STATUS_CHANGED);
		mIntentFilter.addAction(WeatherDataUpdateSettings.ACTION_FIRST_LOCATION_UPDATED);
		mIntentFilter.addAction(WeatherDataUpdateSettings.ACTION_LOCATION_UPDATED);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// A status broadcast without the running extra is ignored rather than treated as false.
		if (WeatherDataUpdateSettings.ACTION_UPDATE_STATUS_CHANGED.equals(action) && intent.hasExtra(WeatherDataUpdateSettings.EXTRA_STATUS_IS_RUNNING)) {

			boolean status = intent.getExtras().getBoolean(WeatherDataUpdateSettings.EXTRA_STATUS_IS_RUNNING);
            onNewStatus(status);
		} else if (WeatherDataUpdateSettings.ACTION_FIRST_LOCATION_UPDATED.equals(action)
				|| WeatherDataUpdateSettings.ACTION_LOCATION_UPDATED.equals(action)) {
			// If the id extra is absent, Bundle.getLong yields 0 and onFeedUpdated is called with
			// 0.
			long database_feed_id = intent.getExtras().getLong(WeatherDataUpdateSettings.EXTRA_LOCATION_ID);
            onFeedUpdated(database_feed_id);
		}
	}

	protected abstract void onFeedUpdated(long database_feed_id);

}
