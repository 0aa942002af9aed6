package com.brivirel.weatherlive.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.brivirel.weatherlive.AppPreferences;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.net.WeatherDataUpdater;
import com.google.android.gms.location.LocationResult;

/**
 * Gets the location updates TrackLocationManager requested: keeps the newest fix and asks for a
 * weather update of the tracked location.
 */
public class TrackLocationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Updates that arrive after tracking is switched off are ignored.
        if (!LocationResult.hasResult(intent) || !UserSettings.getInstance().isTrackLocation()) {
            return;
        }
        // Only the newest fix of the batch is kept.
        Location location = LocationResult.extractResult(intent).getLastLocation();
        if (location != null) {
            // Stored before the update is requested, so the update can read the new location.
            AppPreferences.getInstance().setLastLocation(location);
            WeatherDataUpdater.requestImportantUpdate();
        }
    }
}
