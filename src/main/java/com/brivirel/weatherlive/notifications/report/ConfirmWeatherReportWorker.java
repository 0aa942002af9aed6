/*
 * Sends a confirmation for a weather report. The report is rebuilt from the string that
 * ReportScheduler.sendConfirmation put in the work input, and the device's FCM token is attached.
 */
package com.brivirel.weatherlive.notifications.report;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.brivirel.weatherlive.data.ConfirmWeatherReport;

public class ConfirmWeatherReportWorker extends ReportWorker {
    /**
     * ReportScheduler writes the report string under this key and processReport reads it back, so
     * both sides must keep the same name.
     */
    static String reportDataKey = "reportData";

    public ConfirmWeatherReportWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    void processReport(Data input) throws Exception {
        final String data = input.getString(reportDataKey);
        ConfirmWeatherReport report = new ConfirmWeatherReport(data);
        final String token = getFcmToken();
        report.send(token);
    }
}
