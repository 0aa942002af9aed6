/*
 * Sends the data-invalidation broadcast at once, then schedules it to repeat every 15 minutes. The
 * first alarm is aligned to a 15-minute boundary of the corrected server time.
 */
package com.brivirel.weatherlive.time;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class InvalidateAlarm {

    /**
     * Durations in milliseconds; HALF_HOUR_MILLIS works out to 2 × 15 minutes = 1,800,000.
     */
    public static long HOUR_MILLIS = AlarmManager.INTERVAL_HOUR;
    public static long DAY_MILLIS = HOUR_MILLIS * 24;
    public static long MINUTE_MILLIS = 60000;
    public static long REFRESH_INTERVAL_MILLIS = MINUTE_MILLIS * 15;
    public static long HALF_HOUR_MILLIS = REFRESH_INTERVAL_MILLIS * 2;

    public static void scheduleInvalidation(Context context) {
        PendingIntent pi = createInvalidatePendingIntent(context);
        try {
            // A failed immediate send is swallowed, so the repeating alarm is still scheduled.
            pi.send();
        } catch (Exception e) {
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Time left until the next 15-minute boundary. Example: at 10:13:00 this is 2 minutes,
        // which is under three, so the delay becomes 17 minutes and the first alarm comes at about
        // 10:30.
        long delay = REFRESH_INTERVAL_MILLIS - ServerTimeClock.getCorrectedTimeMillis() % REFRESH_INTERVAL_MILLIS;
        // keep at least three minutes before the first alarm
        if (delay < 180000L) {
            delay += REFRESH_INTERVAL_MILLIS;
        }
        // Scheduling with the same PendingIntent replaces any earlier repeating alarm instead of
        // adding a second one.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delay, REFRESH_INTERVAL_MILLIS, pi);
    }

    private static PendingIntent createInvalidatePendingIntent(Context context) {
        Intent intent = new Intent("com.brivirel.weatherlive.time.INVALIDATE_DATA");
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pi;
    }
}
