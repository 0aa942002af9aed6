/*
 * Holds the shared time constants, the GMT timestamp format used to parse server replies, and the
 * scheduling of the ACTION_INVALIDATE_DATA broadcast. scheduleInvalidater sends the broadcast once
 * right away, then sets a repeating alarm every fifteen minutes. The first alarm is aligned to the
 * next quarter hour of the corrected UTC clock.
 */
package com.brivirel.weatherlive.time;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.brivirel.weatherlive.config.ALog;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class TimeSettings {
    public static final String ACTION_INVALIDATE_DATA = "com.brivirel.weatherlive.timemanager.INVALIDATE_DATA";

    static long FIFTEEN_MINUTES = 15 * 60 * 1000;
    public static long HOUR = 60 * 60 * 1000;
    public static long DAY = HOUR * 24;
    public static long MINUTE = 60 * 1000;
    public static long HALF_HOUR = 30 * MINUTE;
    /**
     * Fields are read in GMT, set in the static block below.
     */
    final static SimpleDateFormat STAMP_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.US);    
    static {
        STAMP_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    private static PendingIntent createIntent(Context context) {
        Intent intent = new Intent(ACTION_INVALIDATE_DATA);
        // FLAG_UPDATE_CURRENT with request code 0 yields a matching PendingIntent on every call,
        // so setRepeating replaces any earlier alarm rather than adding a second one.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    
    public static void scheduleInvalidater(Context context) {
        PendingIntent intent = createIntent(context);

        try {
            intent.send();
        } catch (Exception e) {
            ALog.e(TimeSettings.class.getSimpleName(), e.getMessage(), e);
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // If the corrected clock is 7 minutes into a quarter hour, the first alarm fires 8 minutes
        // of elapsed realtime from now, then every 15 minutes.
        alarmManager.setRepeating(
                AlarmManager.ELAPSED_REALTIME,
                (FIFTEEN_MINUTES - TimeManager.currentTimeMillisCorrectedUTC() % FIFTEEN_MINUTES) + SystemClock.elapsedRealtime(),
                FIFTEEN_MINUTES, intent);
    }
}
