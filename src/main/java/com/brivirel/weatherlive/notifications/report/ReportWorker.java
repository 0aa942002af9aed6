/*
 * Serves as the base for the report workers. doWork runs the subclass's processReport on the input
 * data and turns any exception into a logged failure result. The static getFcmToken blocks until
 * Firebase returns the instance ID and yields its token; both the workers and ReportScheduler use
 * it.
 */
package com.brivirel.weatherlive.notifications.report;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.concurrent.ExecutionException;

abstract class ReportWorker extends Worker {
    public ReportWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @WorkerThread
    static String getFcmToken() throws ExecutionException, InterruptedException {
        //Fetch FCM registration token
        Task<InstanceIdResult> subscribeTask  = FirebaseInstanceId.getInstance().getInstanceId();

        //Wait for task completion
        Tasks.await(subscribeTask);

        // Tasks.await has already thrown if the task failed, so this reads the result of a
        // completed task.
        final InstanceIdResult result = subscribeTask.getResult();

        // A null result is turned into an exception, which the workers' doWork then reports as a
        // failure.
        if (result == null) throw new IllegalStateException("Can't get fcm token");

        final String token = result.getToken();
        timber.log.Timber.i("FCM Registration Token: %s", token);
        return token;
    }

    @Override
    public @NonNull
    Result doWork() {
        try {
            processReport(getInputData());
        }
        catch (Exception e) {
            Crashlytics.logException(e);

            // Returning failure rather than retry means WorkManager does not rerun the work, and a
            // new enqueue is needed to try again.
            return Result.failure();
        }

        return Result.success();
    }

    @WorkerThread
    abstract void processReport(Data input) throws Exception;
}
