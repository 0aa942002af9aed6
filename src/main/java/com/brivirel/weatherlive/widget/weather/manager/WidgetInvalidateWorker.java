/*
 * WorkManager job that refreshes every widget and then queues the next run, keeping the hourly
 * chain going.
 */
package com.brivirel.weatherlive.widget.weather.manager;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class WidgetInvalidateWorker extends Worker {

    public WidgetInvalidateWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableWorker.Result doWork() {
        try {
            WidgetManager.getInstance().updateAllWidgets(getApplicationContext());
            WidgetManager.getInstance().scheduleNextInvalidation();
            return ListenableWorker.Result.success();
        } catch (Exception ex) {
            // If either step throws, the job asks to be retried, and no new run is queued until a
            // retry succeeds.
            return ListenableWorker.Result.retry();
        }
    }
}
