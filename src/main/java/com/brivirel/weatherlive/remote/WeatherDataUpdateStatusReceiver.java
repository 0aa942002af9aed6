package com.brivirel.weatherlive.remote;

import com.brivirel.weatherlive.widget.weather.WeatherUpdateService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * @category weatherlive
 *
 * Class (Broadcast Receiver) to receive updating weather data statuses
 */
public abstract class WeatherDataUpdateStatusReceiver extends BroadcastReceiver 
{
	/**
	 * Shared filter for registering subclasses; it matches only the status-changed action, so
	 * onReceive sees nothing else.
	 */
	public static final IntentFilter mIntentFilter = new IntentFilter(
			WeatherDataUpdateSettings.ACTION_UPDATE_STATUS_CHANGED);
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		final String action = intent.getAction();
		if (WeatherDataUpdateSettings.ACTION_UPDATE_STATUS_CHANGED.equals(action)) 
		{
			boolean status = false;
			// A broadcast without the running flag is ignored and onNewStatus is not called,
			// rather than reported as false.
			if(intent.hasExtra(WeatherDataUpdateSettings.EXTRA_STATUS_IS_RUNNING))
			{
				Bundle bundle = intent.getExtras();
				status = bundle.getBoolean(WeatherDataUpdateSettings.EXTRA_STATUS_IS_RUNNING); 
				onNewStatus(status);
			}
			
		}
	}
	
	
	/**
	 * Do processing when status changes
	 * 
	 * @param isRunning
	 * 			status of updating weather service 
	 */
	protected abstract void onNewStatus(boolean isRunning);


	/**
	 * Get current status and call {@link #onNewStatus(boolean)}
	 */
	public void cheakCurrentStatus() {
		// Reads the state directly so a subclass can sync up without waiting for the next
		// broadcast.
		boolean isRunning = WeatherUpdateService.isUpdateRunning();
		onNewStatus(isRunning);
	}
}
