/*
 * Runs background location tracking through the fused location client. Updates go to a
 * PendingIntent aimed at TrackLocationReceiver, so fixes arrive as broadcasts rather than through
 * a live listener. startTracking registers low-power updates whose interval and distance come from
 * session state. Every failure path, including missing permission, falls back to stopTracking so
 * no earlier registration is left behind. getLastLocation blocks for the client's last known fix.
 */
package com.brivirel.weatherlive.location;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.brivirel.weatherlive.DebugPreferences;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.remoteconfig.SessionState;
import com.brivirel.weatherlive.support.LocationPermissions;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import timber.log.Timber;

public class TrackLocationManager {
    private static TrackLocationManager instance;

    private DebugPreferences debugPreferences;
    private SessionState sessionState;

    public static TrackLocationManager getInstance() {
        if (instance == null) {
            synchronized (TrackLocationManager.class) {
                if (instance == null) {
                    instance = new TrackLocationManager();
                }
            }
        }
        return instance;
    }

    private TrackLocationManager() {
        debugPreferences = DebugPreferences.getInstance();
        sessionState = SessionState.getInstance();
    }

    /**
     * Start and stop must build an equal PendingIntent (same receiver, request code 1010) so
     * removeLocationUpdates matches the registration; FLAG_UPDATE_CURRENT reuses an existing one
     * instead of adding a second.
     */
    private PendingIntent createPendingIntent(Context context) {
        Intent intent = new Intent(context, TrackLocationReceiver.class);
        return PendingIntent.getBroadcast(
                context,
                1010,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @SuppressLint("MissingPermission")
    public void startTracking(Context context) {
        if (!LocationPermissions.hasLocationPermission(context)) {
            Timber.tag("TrackLocationManager").d("No location permission for start track location");
            // Permission may have been revoked after an earlier start, so any existing
            // registration is removed.
            stopTracking(context);
            return;
        }
        try {
            // setSmallestDisplacement takes metres and setFastestInterval milliseconds; the long
            // distance is widened to float.
            long movement = getSmallestDisplacement();
            LocationServices.getFusedLocationProviderClient(context.getApplicationContext())
                    .requestLocationUpdates(
                            LocationRequest.create()
                                    .setPriority(LocationRequest.PRIORITY_LOW_POWER)
                                    .setFastestInterval(getFastestInterval())
                                    .setSmallestDisplacement(movement),
                            createPendingIntent(context))
                    .continueWith(task -> {
                        // The request is asynchronous, so success is known only in this
                        // continuation, and a failed request clears the registration.
                        if (task.isSuccessful()) {
                            Timber.tag("TrackLocationManager").d("Track location have been started. Smallest displacement = %d m", movement);
                        } else {
                            Timber.tag("TrackLocationManager").d("Can't request location updates");
                            stopTracking(context);
                        }
                        return null;
                    });
        } catch (Error | Exception e) {
            // Exceptions and Errors thrown while building or sending the request are both logged,
            // and tracking is stopped.
            Crashlytics.logException(e);
            stopTracking(context);
        }
    }

    public void stopTracking(Context context) {
        try {
            LocationServices.getFusedLocationProviderClient(context.getApplicationContext()).removeLocationUpdates(createPendingIntent(context));
        } catch (Error | Exception e) {
            // A failed removal is only logged; the stop message is logged either way.
            Crashlytics.logException(e);
        }
        Timber.tag("TrackLocationManager").d("Track location have been stopped");
    }

    @SuppressLint("MissingPermission")
    public Location getLastLocation(final Context context) {
        if (!LocationPermissions.hasLocationPermission(context)) {
            return null;
        }
        Task<Location> task = LocationServices.getFusedLocationProviderClient(context.getApplicationContext()).getLastLocation();

        try {
            // Tasks.await blocks the calling thread and throws when called on the main thread; any
            // exception, including a failed task, yields null.
            return Tasks.await(task);
        } catch (Exception e) {
            Timber.tag("TrackLocationManager").e(e);
            return null;
        }
    }

    public void startTrackingIfEnabled(Context context) {
        // When the setting is off, nothing happens, and any existing registration is left as it
        // is.
        if (UserSettings.getInstance().isTrackLocation()) {
            startTracking(context);
        }
    }

    long getFastestInterval() {
        return sessionState.getLocationUpdateInterval();
    }

    long getSmallestDisplacement() {
        return sessionState.getLocationUpdateDistance();
    }
}
