/*
 * Handles the confirm action from a report notification by dismissing that notification and
 * handing the report data to the scheduler for sending.
 */
package com.brivirel.weatherlive.notifications.report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;

public class ConfirmReportReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle b = intent.getExtras();

        if ("com.brivirel.weatherlive.report.CONFIRM".equals(intent.getAction())) {
            // Only an intent that carries reportData is acted on, and the notification is
            // dismissed before the confirmation is queued.
            if (b != null && b.containsKey("reportData")) {
                // Without a notificationId extra, the cancel falls back to id -1.
                NotificationManagerCompat.from(context).cancel(b.getInt("notificationId", -1));
                ReportScheduler.getInstance().sendConfirmation(b.getString("reportData"));
            }
        }
    }
}
