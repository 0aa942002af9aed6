/*
 * Sends a user weather report that ReportScheduler.enqueueWeatherReport queued as a serialised
 * string, attaching the FCM token.
 */
package com.brivirel.weatherlive.notifications.report;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.brivirel.weatherlive.data.WeatherReport;

public class WeatherReportWorker extends ReportWorker {
    public WeatherReportWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    void processReport(Data input) throws Exception {
        WeatherReport report = WeatherReport.fromJson(input.getString("report"));
        // A null parse becomes an exception so that ReportWorker logs it and fails the work
        // instead of reporting success.
        if (report == null) throw new IllegalArgumentException("Report not found or can't be parsed");

        final String token = getFcmToken();
        report.send(token);
    }
}
