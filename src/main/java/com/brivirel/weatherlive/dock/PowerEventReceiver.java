/*
 * Opens the main weather screen when external power is connected, provided the user enabled
 * autolaunch and no tracked activity is resumed. Other broadcasts are ignored.
 */
package com.brivirel.weatherlive.dock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.activity.WeatherContentActivity;
import com.brivirel.weatherlive.activity.support.AppActivityTracker;

public class PowerEventReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		UserSettings settings = UserSettings.getInstance();

		// The resumed-activity check keeps it from launching over the app while the app is already
		// in the foreground.
		if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction()) && settings.isAutolaunch() && AppActivityTracker.getResumedActivity() == null)
		{
			Intent i = new Intent(context, WeatherContentActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// NEW_TASK is needed because the activity is started from a receiver context, and
			// SINGLE_TOP reuses an instance already on top.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}
}
