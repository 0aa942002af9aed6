/*
 * Base broadcast receiver for the time-invalidation action: it calls the subclass hook
 * onTimeInvalidate only when the intent's action equals TimeSettings.ACTION_INVALIDATE_DATA.
 */
package com.brivirel.weatherlive.time;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class TimeInvalidateReceiver extends BroadcastReceiver {

	/**
	 * Shared filter for registering subclasses against that one action.
	 */
	public static final IntentFilter mIntentFilter = new IntentFilter(
			TimeSettings.ACTION_INVALIDATE_DATA);

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (TimeSettings.ACTION_INVALIDATE_DATA.equals(action)) {
			onTimeInvalidate();
		}
		
	}
	
	protected abstract void onTimeInvalidate();
}
