/*
 * Singleton that turns WeatherUpdateRequest descriptions into WorkManager jobs for
 * WeatherDataUpdateWorker and reports whether such a job is running or queued. Every enqueue uses
 * the same unique name with REPLACE, so a new request cancels any pending or running update and
 * only the newest survives. scheduleRegular, scheduleRetry, enqueueImmediate and requestUpdate
 * differ only in the delay, policy and constraint they set before the factory builds the request.
 */
package com.brivirel.weatherlive.remote.weather;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.brivirel.weatherlive.UserSettings;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class WeatherUpdateScheduler {

    private static WeatherUpdateScheduler instance = null;

    /**
     * Delay before retrying after a failed update: ten minutes.
     */
    private static final long REFRESH_INTERVAL_MS = TimeUnit.MINUTES.toMillis(10);

    private final WeatherWorkRequestFactory requestFactory = new WeatherWorkRequestFactory();

    private WeatherUpdateScheduler() {
    }

    private void enqueue(WeatherUpdateRequest request) {
        OneTimeWorkRequest updateWork = requestFactory.createRequest(request);

        WorkManager.getInstance().enqueueUniqueWork("WeatherDataUpdateWorker",
                ExistingWorkPolicy.REPLACE,
                updateWork);
    }

    public static WeatherUpdateScheduler getInstance() {
        if (instance == null) {
            synchronized (WeatherUpdateScheduler.class) {
                if (instance == null) {
                    instance = new WeatherUpdateScheduler();
                }
            }
        }

        return instance;
    }

    /**
     * No delay and no policy, so the worker falls back to ALL.
     */
    public void requestUpdate() {
        enqueue(new WeatherUpdateRequest());
    }

    /**
     * Queries by the tag the factory adds to every request. Fetching the list blocks, hence the IO
     * scheduler, and any error yields false.
     */
    public Single<Boolean> isRunning() {
        return Single.<List<WorkInfo>>create(observer -> {
            observer.onSuccess(WorkManager.getInstance().getWorkInfosByTag("WeatherDataUpdateWorker").get());
        }).subscribeOn(Schedulers.io()).map(workInfos -> {
            for (WorkInfo info : workInfos) {
                if (info.getState() == WorkInfo.State.RUNNING) {
                    return true;
                }
            }
            return false;
        }).onErrorResumeNext(new WorkRunningSingle(this));
    }

    /**
     * Works like isRunning, but looks for a job that is still waiting to start.
     */
    public Single<Boolean> isEnqueued() {
        return Single.<List<WorkInfo>>create(observer -> {
            observer.onSuccess(WorkManager.getInstance().getWorkInfosByTag("WeatherDataUpdateWorker").get());
        }).subscribeOn(Schedulers.io()).map(workInfos -> {
            for (WorkInfo info : workInfos) {
                if (info.getState() == WorkInfo.State.ENQUEUED) {
                    return true;
                }
            }
            return false;
        }).onErrorResumeNext(new WorkEnqueuedSingle(this));
    }

    public void scheduleRegular() {
        WeatherUpdateRequest request = new WeatherUpdateRequest();

        // The delay is the user's chosen update interval, and the policy stays unset, so the next
        // run refreshes with ALL.
        long delay = UserSettings.getInstance().getWeatherUpdateIntervalMillis();
        request.setDelay(delay);

        enqueue(request);
    }

    public void scheduleRetry() {
        WeatherUpdateRequest request = new WeatherUpdateRequest();

        // A retry refreshes only IMPORTANT data and waits for a network connection.
        request.setDelay(REFRESH_INTERVAL_MS);
        request.setPolicy(WeatherUpdateRequest.UpdatePolicy.IMPORTANT);
        request.addConstraint(WeatherUpdateRequest.Constraint.NETWORK_REQUIRED);

        enqueue(request);
    }

    public void enqueueImmediate(WeatherUpdateRequest request) {
        // A zero delay makes the factory add no initial delay.
        request.setDelay(0);

        enqueue(request);
    }

    public static class WeatherUpdateRequest {

        public enum UpdatePolicy {
            ALL, IMPORTANT
        }

        public enum Constraint {
            NETWORK_REQUIRED
        }

        /**
         * Null unless set; in that case the factory adds no input data.
         */
        UpdatePolicy policy;

        /**
         * Constraints to apply; a repeated NETWORK_REQUIRED only sets the same constraint again.
         */
        final List<WeatherUpdateRequest.Constraint> constraints = new ArrayList<>();

        long delayMillis;

        public WeatherUpdateRequest setDelay(long millis) {
            this.delayMillis = millis;
            return this;
        }

        public WeatherUpdateRequest setPolicy(UpdatePolicy policy) {
            this.policy = policy;
            return this;
        }

        public WeatherUpdateRequest addConstraint(Constraint constraint) {
            constraints.add(constraint);
            return this;
        }
    }
}
