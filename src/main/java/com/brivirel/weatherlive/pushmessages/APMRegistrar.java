package com.brivirel.weatherlive.pushmessages;

import android.content.Context;

import com.brivirel.weatherlive.notifications.report.ReportScheduler;

/**
 * Registers the device for alert push messages and cancels that registration. The push server
 * learns both from the settings report, which carries the FCM token and the alert switches, so
 * either call queues a fresh report once the switch has been stored.
 */
public final class APMRegistrar {

    private APMRegistrar() {
    }

    public static void register(Context context) {
        ReportScheduler.getInstance().enqueueLocationReport();
    }

    public static void unregister(Context context) {
        ReportScheduler.getInstance().enqueueLocationReport();
    }
}
