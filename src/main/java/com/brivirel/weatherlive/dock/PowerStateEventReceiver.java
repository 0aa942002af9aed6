/*
 * Broadcast receiver that AutoLaunchForegroundService registers while it is in foreground mode; on
 * a power-connected event it opens WeatherContentActivity and tags the launch source as Charging.
 */
package com.brivirel.weatherlive.dock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.activity.WeatherContentActivity;

/**
 * Opens the main activity when charging starts, if auto-launch is on and the app is not in the
 * foreground.
 */
public class PowerStateEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!Intent.ACTION_POWER_CONNECTED.equals(action)) {
            return;
        }
        if (UserSettings.getInstance().isAutolaunch() &&
                !WeatherApplication.getInstance().isInForeground()) {
            Intent activityIntent = new Intent(context, WeatherContentActivity.class);
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // NEW_TASK is needed to start an activity from a receiver's non-activity context, and
            // SINGLE_TOP reuses the activity when it is already on top.
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activityIntent.putExtra("app_log_source", "Charging");
            context.startActivity(activityIntent);
        }
    }
}
