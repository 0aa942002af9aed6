/*
 * Lazily created singleton that queues a one-time UpdateWearableNotificationWorker run.
 */
package com.brivirel.weatherlive.notifications.wearable;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

public class WearableNotificationScheduler {

    private static WearableNotificationScheduler instance = null;

    private WearableNotificationScheduler() {

    }

    /**
     * Checks again inside the class lock, so two first callers racing here construct only one
     * scheduler.
     */
    public static WearableNotificationScheduler getInstance() {
        if (instance == null) {
            synchronized (WearableNotificationScheduler.class) {
                if (instance == null) {
                    instance = new WearableNotificationScheduler();
                }
            }
        }

        return instance;
    }

    public void enqueueWorker() {
        OneTimeWorkRequest syncWork = new OneTimeWorkRequest.Builder(UpdateWearableNotificationWorker.class).build();

        // The unique name with REPLACE makes a new request cancel any pending or running one under
        // that name, leaving only the newest wearable sync.
        WorkManager.getInstance().enqueueUniqueWork("UpdateWearableNotificationWorker", ExistingWorkPolicy.REPLACE, syncWork);
    }
}
