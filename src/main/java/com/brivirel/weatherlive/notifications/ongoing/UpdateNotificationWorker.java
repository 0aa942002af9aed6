/*
 * Builds and shows the ongoing notification in the background, and cancels it when it cannot be
 * shown or when building it throws.
 */
package com.brivirel.weatherlive.notifications.ongoing;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.brivirel.weatherlive.notifications.display.OngoingNotification;
import com.crashlytics.android.Crashlytics;

public class UpdateNotificationWorker extends Worker {

    public UpdateNotificationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            OngoingNotification notification = new OngoingNotification(getApplicationContext());
            // A false result means nothing was shown, so any earlier notification is removed
            // rather than left stale.
            if (!notification.showNotification(getApplicationContext())) {
                OngoingNotification.cancelNotification(getApplicationContext());
            }
        }
        catch (Exception e) {
            Crashlytics.logException(e);
            OngoingNotification.cancelNotification(getApplicationContext());
        }

        // Success is returned even after an exception, so WorkManager does not retry this run.
        return Result.success();
    }

}
