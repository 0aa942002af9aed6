/*
 * Schedules, probes and fires the alarms that drive weather updates, and sends the broadcasts that
 * start updates. The regular alarm fires after 30 minutes and the retry alarm after 10. Both
 * target WeatherDataUpdateReceiver with request code 0 and differ only by action, which lets the
 * package-private helpers find, cancel or fire them through PendingIntent lookups. The public
 * entry points for app start, main activity resume and forced updates broadcast only when
 * WeatherUpdateService reports no running update. A newly added widget starts the service
 * directly.
 */
package com.brivirel.weatherlive.remote;

import com.brivirel.weatherlive.widget.weather.WeatherUpdateService;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.brivirel.weatherlive.config.ALog;
import com.brivirel.weatherlive.data.weather.ModelWeather;
import com.brivirel.weatherlive.time.TimeManager;
import com.brivirel.weatherlive.time.TimeSettings;

/**
 * This manager will control status of the service which is run by alarm
 * <p/>
 * DataUpdater will broadcast update status with ACTION_UPDATE_STATUS_CHANGED /
 * ACTION_FIRST_LOCATION_UPDATED intents which you can catch with
 * WeatherDataUpdateFeedReceiver
 */

public final class WeatherDataUpdateSettings {
    @SuppressWarnings("unused")
    private static final String TAG = "WeatherDataUpdateSettings";

    /**
     * Actions of the regular and backoff alarms. Every PendingIntent here uses the same receiver
     * and request code 0, so the action alone tells these apart.
     */
    static String ACTION_UPDATE = "com.brivirel.weatherlive.weatherdataupdater.update";
    static String ACTION_UPDATE_RETRY = "com.brivirel.weatherlive.weatherdataupdater.update_retry";
    static String ACTION_FORCE_UPDATE = "com.brivirel.weatherlive.weatherdataupdater.update_force";
    public static String ACTION_APP_STARTED = "com.brivirel.weatherlive.weatherdataupdater.app_started";
    public static String ACTION_MAIN_ACTIVITY_CREATED = "com.brivirel.weatherlive.weatherdataupdater.activity_created";
    public static String ACTION_WIDGET_ADDED = "com.brivirel.weatherlive.weatherdataupdater.widget_added";
    /**
     * Broadcast actions that WeatherDataUpdateFeedReceiver maps to onFeedUpdated, using the
     * EXTRA_LOCATION_ID long.
     */
    public static String ACTION_FIRST_LOCATION_UPDATED = "com.brivirel.weatherlive.weatherdataupdater.FIRST_LOCATION_UPDATED";
    public static String ACTION_LOCATION_UPDATED = "com.brivirel.weatherlive.weatherdataupdater.LOCATION_UPDATED";
    public static String ACTION_GPS_LOCATION_UPDATED = "com.brivirel.weatherlive.weatherdataupdater.GPS_LOCATION_UPDATED";

    public static String EXTRA_LOCATION_ID = "location_database_id";

    /**
     * This broadcast carries the EXTRA_STATUS_IS_RUNNING boolean; the feed receiver ignores it
     * when that extra is missing.
     */
    public static String ACTION_UPDATE_STATUS_CHANGED = "com.brivirel.weatherlive.weatherdataupdater.update_status_changed";

    public static String EXTRA_STATUS_IS_RUNNING = "is_running";

    /**
     * 30 × 60 × 1000 = 1,800,000 ms between regular updates.
     */
    private static final long DEFAULT_UPDATE_MS = 30 * 60 * 1000;
    /**
     * 10 × 60 × 1000 = 600,000 ms before a retry after a failed update.
     */
    private static final long DEFAULT_UPDATE_BACKOFF_MS = 10 * 60 * 1000;
    static final String EXTRA_UPDATE_CATEGORY = "update_category";
    /**
     * 60 × 60 × 1000 = 3,600,000 ms, one hour.
     */
    static final long TIME_GPS_UPDATE_INTERVAL = 60 * 60 * 1000;

    public static final long DEFAULT_UPDATE_INTERVAL_MAIN_SCREEN = (long) (TimeSettings.HALF_HOUR);

    /**
     * widgetAddedNeedUpdate uses this key to hand the widget id to the service.
     */
    static final String EXTRA_WIDGET_ID = "widget_id";

    /**
     * With FLAG_NO_CREATE, getBroadcast returns an existing matching PendingIntent or null and
     * creates nothing, so this is a pure probe. It is true when either the update or the retry
     * intent exists.
     */
    static boolean isUpdateScheduled(Context context) {
        ALog.d("WeatherDataUpdateSettings", "isUpdateScheduled() called ...");

        Intent intent = new Intent(context, WeatherDataUpdateReceiver.class);
        intent.setAction(ACTION_UPDATE);
        PendingIntent lastIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
        if (lastIntent != null) {
            ALog.d("WeatherDataUpdateSettings", "isUpdateScheduled: true");
            return true;
        } else {
            intent.setAction(ACTION_UPDATE_RETRY);
            lastIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
            if (lastIntent != null) {
                ALog.d("WeatherDataUpdateSettings", "isUpdateScheduled: true");
                return true;
            } else {
                ALog.d("WeatherDataUpdateSettings", "isUpdateScheduled: false");
                return false;
            }
        }
    }

    /**
     * Both intents are cancelled. After that, FLAG_NO_CREATE lookups return null, so
     * isUpdateScheduled reports false and a cancelled alarm cannot deliver.
     */
    static void cancelUpdate(Context context) {
        ALog.d("WeatherDataUpdateSettings", "cancelUpdate() called ...");

        Intent intent = new Intent(context, WeatherDataUpdateReceiver.class);
        intent.setAction(ACTION_UPDATE);

        PendingIntent lastIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
        if (lastIntent != null) {
            lastIntent.cancel();
            ALog.d("WeatherDataUpdateSettings", "cancelUpdate: " + ACTION_UPDATE);
        } else {
            ALog.d("WeatherDataUpdateSettings", "cancelUpdate: no intent for " + ACTION_UPDATE);
        }

        intent.setAction(ACTION_UPDATE_RETRY);
        lastIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
        if (lastIntent != null) {
            lastIntent.cancel();
            ALog.d("WeatherDataUpdateSettings", "cancelUpdate: " + ACTION_UPDATE_RETRY);
        } else {
            ALog.d("WeatherDataUpdateSettings", "cancelUpdate: no intent for " + ACTION_UPDATE_RETRY);
        }

    }

    /**
     * True only while a retry intent exists, meaning a backoff was scheduled. Probing also cancels
     * that intent, so a second call returns false until scheduleUpdateBackoff runs again.
     */
    static boolean isUpdateNeeded(Context context) {
        ALog.d("WeatherDataUpdateSettings", "isUpdateNeeded() called ...");

        Intent intent = new Intent(context, WeatherDataUpdateReceiver.class);
        intent.setAction(ACTION_UPDATE_RETRY);
        PendingIntent lastIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
        if (lastIntent != null) {
            lastIntent.cancel();
            ALog.d("WeatherDataUpdateSettings", "isUpdateNeeded: true");
            return true;
        } else {
            ALog.d("WeatherDataUpdateSettings", "isUpdateNeeded: false");
            return false;
        }
    }

    /**
     * If a regular update is scheduled, its broadcast is sent at once instead of waiting for the
     * alarm, and the alarm stays set. Failures such as an already cancelled intent are only
     * logged.
     */
    public static void userPreferenceChanged(Context context) {
        ALog.d("WeatherDataUpdateSettings", "userPreferenceChanged() called ...");

        Intent intent = new Intent(context, WeatherDataUpdateReceiver.class);
        intent.setAction(ACTION_UPDATE);
        PendingIntent lastIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
        if (lastIntent != null) {
            try {
                lastIntent.send();
            } catch (Exception e) {
                ALog.e("WeatherDataUpdateSettings", e.getMessage(), e);
            }
            ALog.d("WeatherDataUpdateSettings", "userPreferenceChanged: send");
        }
    }

    static void scheduleUpdate(Context context) {
        ALog.d("WeatherDataUpdateSettings", "scheduleUpdate() called ...");
        scheduleUpdate(context, DEFAULT_UPDATE_MS, createIntent(context, ACTION_UPDATE));
    }

    static void scheduleUpdateBackoff(Context context) {
        ALog.d("WeatherDataUpdateSettings", "scheduleUpdateBackoff() called ...");
        scheduleUpdate(context, DEFAULT_UPDATE_BACKOFF_MS, createIntent(context, ACTION_UPDATE_RETRY));
    }

    /**
     * FLAG_UPDATE_CURRENT reuses an existing intent for the same action, so the probes above find
     * exactly the object handed to the alarm.
     */
    private static PendingIntent createIntent(Context context, String action) {
        Intent intent = new Intent(context, WeatherDataUpdateReceiver.class);
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * ELAPSED_REALTIME counts from boot, is unaffected by wall-clock changes and does not wake the
     * device. Example: at elapsed 5,000,000 a regular update is due at 6,800,000. Setting an alarm
     * with an equal PendingIntent replaces the earlier one, so only one alarm per action is
     * pending.
     */
    private static void scheduleUpdate(Context context, long delay, PendingIntent intent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delay, intent);
    }

    /**
     * The start broadcast is skipped while an update is already running.
     */
    public static void appStarted(Context context) {
        if (!WeatherUpdateService.isUpdateRunning()) {
            Intent intent = new Intent(context, WeatherDataUpdateReceiver.class);
            intent.setAction(ACTION_APP_STARTED);
            context.sendBroadcast(intent);
        }
    }

    public static void mainActivityResume(Context context) {
        if (!WeatherUpdateService.isUpdateRunning()) {
            // Example: at 12:00:00 UTC the cutoff is 11:30:00. The broadcast goes out only if some
            // in-app feed was last updated before that cutoff and no update is running.
            long oldest_time = TimeManager.currentTimeMillisUTC() - TimeSettings.HALF_HOUR;
            if (ModelWeather.single().haveInappFeedsOlderThenTime(oldest_time)) {
                Intent intent = new Intent(context, WeatherDataUpdateReceiver.class);
                intent.setAction(ACTION_MAIN_ACTIVITY_CREATED);
                context.sendBroadcast(intent);
            }
        }
    }

    /**
     * Unlike the other entry points, this skips the running check and starts WeatherUpdateService
     * directly with the widget id as an extra.
     */
    public static void widgetAddedNeedUpdate(Context context, int widget_id) {

        Intent intent = new Intent(context, WeatherUpdateService.class);
        intent.setAction(ACTION_WIDGET_ADDED);
        intent.putExtra(EXTRA_WIDGET_ID, widget_id);
        context.startService(intent);
    }

    /**
     * Broadcasts a manually triggered update unless an update is already running
     *
     * @param context
     */
    public static void forceUpdate(Context context) {
        if (!WeatherUpdateService.isUpdateRunning()) {
            Intent intent = new Intent(context, WeatherDataUpdateReceiver.class);
            intent.setAction(ACTION_FORCE_UPDATE);
            context.sendBroadcast(intent);
        }
    }

}
