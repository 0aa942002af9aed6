package com.brivirel.weatherlive.remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivirel.weatherlive.config.ALog;
import com.brivirel.weatherlive.widget.weather.WeatherUpdateService;

/**
 * Gets the update alarms and requests of WeatherDataUpdateSettings: starts a weather update and
 * schedules the next regular one (a retry alarm after a failed update is set by the updater).
 */
public class WeatherDataUpdateReceiver extends BroadcastReceiver {
    private static final String TAG = "WeatherDataUpdateReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        ALog.d(TAG, "onReceive: " + action);
        if (WeatherDataUpdateSettings.ACTION_UPDATE.equals(action)
                || WeatherDataUpdateSettings.ACTION_UPDATE_RETRY.equals(action)
                || WeatherDataUpdateSettings.ACTION_FORCE_UPDATE.equals(action)
                || WeatherDataUpdateSettings.ACTION_APP_STARTED.equals(action)
                || WeatherDataUpdateSettings.ACTION_MAIN_ACTIVITY_CREATED.equals(action)) {
            WeatherUpdateService.requestUpdate(context);
            WeatherDataUpdateSettings.scheduleUpdate(context);
        }
    }
}
