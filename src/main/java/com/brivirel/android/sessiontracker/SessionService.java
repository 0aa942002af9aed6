/*
 * Started service with no binding that lives for the length of a session. SessionServiceController
 * starts and stops it through the static helpers. Removing the app's task forces the tracker to
 * STOPPED before the service stops itself.
 */
package com.brivirel.android.sessiontracker;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Sticky service that is started when a session starts
 * and stopped when the session stops
 */

public class SessionService extends Service {

    public static void start(Context context) {
        if (context != null) {
            context.startService(new Intent(context, SessionService.class));
        }
    }

    public static void stop(Context context) {
        if (context != null) {
            context.stopService(new Intent(context, SessionService.class));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Log.isLoggable(SessionTracker.TAG, Log.DEBUG)) {
            Log.d(SessionTracker.TAG, "SessionService has been started");
        }
        // START_STICKY asks the system to recreate the service if it is killed while still
        // started.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (Log.isLoggable(SessionTracker.TAG, Log.DEBUG)) {
            Log.d(SessionTracker.TAG, "SessionService has been destroyed");
        }
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Forcing the stop first lets session subscribers receive the final states before the
        // service goes away.
        SessionTracker.getInstance().forceStop();
        stopSelf();
    }
}
