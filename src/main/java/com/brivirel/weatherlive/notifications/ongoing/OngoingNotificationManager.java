/*
 * Keeps the ongoing weather notification in step with the live-notification setting. Each update
 * call first enqueues the wearable worker. It then either enqueues a unique work request whose
 * worker redraws the notification, or cancels the notification at once when the setting is off.
 * The manager holds no state beyond its lazily created single instance.
 */
package com.brivirel.weatherlive.notifications.ongoing;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.notifications.display.OngoingNotification;
import com.brivirel.weatherlive.notifications.wearable.WearableNotificationScheduler;

public class OngoingNotificationManager {

    private static OngoingNotificationManager instance;

    private OngoingNotificationManager() {
    }

    public static OngoingNotificationManager getInstance() {
        if (instance == null) {
            synchronized (OngoingNotificationManager.class) {
                if (instance == null) {
                    instance = new OngoingNotificationManager();
                }
            }
        }
        return instance;
    }

    private void hideNotification() {
        OngoingNotification.cancelNotification(WeatherApplication.getInstance());
    }

    private void scheduleUpdate() {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(UpdateNotificationWorker.class).build();

        // REPLACE under a fixed unique name collapses repeated calls into one pending redraw: a
        // request still queued is cancelled and the newest one runs instead.
        WorkManager.getInstance()
                .enqueueUniqueWork("UpdateNotificationWorker", ExistingWorkPolicy.REPLACE, request);
    }

    public void update() {
        WearableNotificationScheduler.getInstance().enqueueWorker();

        UserSettings settings = UserSettings.getInstance();
        if (settings.isLiveNotification()) {
            scheduleUpdate();
        } else {
            hideNotification();
        }
    }
}
