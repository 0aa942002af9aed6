/*
 * Queues report uploads in one place. Each enqueue method builds a one-time WorkManager request
 * for one of three report workers, requires a connected network, and registers it under a unique
 * name with REPLACE, so a newer request of the same kind cancels a pending one. Report data
 * reaches the workers as strings in the work input. getFcmToken wraps the blocking token lookup
 * for reactive callers.
 */
package com.brivirel.weatherlive.notifications.report;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.brivirel.weatherlive.data.WeatherReport;

import io.reactivex.Observable;

public class ReportScheduler {
    private static ReportScheduler instance;

    private ReportScheduler() {
    }

    public static ReportScheduler getInstance() {
        if (instance == null) {
            synchronized (ReportScheduler.class) {
                if (instance == null) {
                    instance = new ReportScheduler();
                }
            }
        }

        return instance;
    }

    public void sendConfirmation(String reportData) {
        final OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(ConfirmWeatherReportWorker.class);
        builder.setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build());
        // The key constant comes from the worker itself, so the writer and the reader stay in
        // step.
        builder.setInputData(new Data.Builder().putString(ConfirmWeatherReportWorker.reportDataKey, reportData).build());

        final OneTimeWorkRequest request = builder.build();
        WorkManager.getInstance().enqueueUniqueWork("ConfirmWeatherReportWorker", ExistingWorkPolicy.REPLACE, request);
    }

    public void enqueueLocationReport() {
        final OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(LocationReportWorker.class);
        builder.setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build());
        final OneTimeWorkRequest request = builder.build();
        WorkManager.getInstance().enqueueUniqueWork("LocationReportWorker", ExistingWorkPolicy.REPLACE, request);
    }

    public void enqueueWeatherReport(WeatherReport report) {
        final OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(WeatherReportWorker.class);
        builder.setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build());
        // The report is serialised with buildPayload(null), and WeatherReportWorker parses it back
        // from the "report" key, which must match the literal here.
        builder.setInputData(new Data.Builder().putString("report", report.buildPayload(null)).build());
        final OneTimeWorkRequest request = builder.build();
        WorkManager.getInstance().enqueueUniqueWork("WeatherReportWorker", ExistingWorkPolicy.REPLACE, request);
    }

    public Observable<String> getFcmToken() {
        // The blocking lookup runs on subscription, so callers should subscribe off the main
        // thread. An exception it throws is delivered to subscribers as an error.
        return Observable.create(emitter -> {
            emitter.onNext(ReportWorker.getFcmToken());
            emitter.onComplete();
        });
    }
}
