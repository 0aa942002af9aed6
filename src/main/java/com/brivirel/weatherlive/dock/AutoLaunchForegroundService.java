/*
 * Foreground service that, while running, keeps the ongoing notification shown and listens for
 * power-connected broadcasts through a PowerStateEventReceiver. onStartCommand maps the
 * start_service action to entering foreground mode, and maps stop_service or a missing action to
 * stopping. The foreground flag records whether startForeground has already been called with a
 * real notification.
 */
package com.brivirel.weatherlive.dock;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.brivirel.weatherlive.notifications.NotificationChannels;
import com.brivirel.weatherlive.notifications.display.OngoingNotification;

public class AutoLaunchForegroundService extends Service {

    private boolean foreground;
    private OngoingNotification notificationProvider;
    private BroadcastReceiver powerReceiver = new PowerStateEventReceiver();

    private void startForegroundMode() {
        Notification notification = notificationProvider.buildNotification(this);
        // without a notification the service cannot run in the foreground
        if (notification == null) {
            stopForegroundMode();
            return;
        }
        startForeground(100, notification);

        // The receiver is registered only after startForeground succeeds, so it is live only in
        // foreground mode.
        registerReceiver(powerReceiver, new IntentFilter(Intent.ACTION_POWER_CONNECTED));
        foreground = true;
    }

    private void stopForegroundMode() {
        try {
            // unregisterReceiver throws if the receiver was never registered, e.g. on a stop
            // before any start, so the exception is ignored.
            unregisterReceiver(powerReceiver);
        } catch (Exception e) {
            // nothing to do
        }
        // enter the foreground once with an empty notification before stopping
        if (!foreground) {
            // A service launched with startForegroundService must call startForeground, so the
            // call is made here before stopping; it uses the same notification id as
            // startForegroundMode.
            startForeground(100,
                    new NotificationCompat.Builder(this, NotificationChannels.liveConditionsChannel.id).build());
        }
        stopForeground(true);
        stopSelf();
        foreground = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationProvider = new OngoingNotification(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String command = intent == null ? null : intent.getAction();
        if (command == null) {
            stopForegroundMode();
            return super.onStartCommand(intent, flags, startId);
        }
        switch (command) {
            case "start_service":
                startForegroundMode();
                break;
            case "stop_service":
                stopForegroundMode();
                break;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
