/*
 * Sends notification, chooser and restart intents to the activity callbacks and records analytics.
 * handle runs at most one of three actions, checked in order: an "id" extra opens a report, the
 * alerts or the location; a chosen component is stored as the favorite clock package;
 * "recreate_app" restarts the app with its reason. Push-open tracking and launch-source logging
 * then run whichever of these was chosen.
 */
package com.brivirel.weatherlive.activity.support.intent;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.activity.BrokenAppActivityCallbacks;
import com.brivirel.weatherlive.analytics.Analytics;
import com.brivirel.weatherlive.analytics.PushOpenedTracker;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class NotificationIntentHandler implements IntentHandler<BrokenAppActivityCallbacks>{

    private final Analytics analytics;

    @Inject
    public NotificationIntentHandler(Analytics analytics) {
        this.analytics = analytics;
    }

    private void handleNotificationId(Intent intent, BrokenAppActivityCallbacks callbacks) {
        // -1 is used when "id" is not stored as a long.
        long id = intent.getLongExtra("id", -1);
        // "show_report" takes priority over "show_alert"; with neither, the id's location is
        // shown.
        if (intent.hasExtra("show_report")) {
            callbacks.onShowLocationReport(id);
        } else if (intent.hasExtra("show_alert")) {
            callbacks.onShowAlerts(id);
        } else {
            callbacks.onShowLocation(id);
        }
    }

    @Override
    public void handle(Intent intent, BrokenAppActivityCallbacks callbacks) {
        // These branches exclude each other, so an intent with both "id" and "recreate_app" only
        // gets the id handling.
        if (intent.hasExtra("id")) {
            handleNotificationId(intent, callbacks);
        } else if (intent.hasExtra(Intent.EXTRA_CHOSEN_COMPONENT)) {
            ComponentName intentPackage = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
            UserSettings userSettings = UserSettings.getInstance();
            userSettings.setFavoriteClock(intentPackage.getPackageName());
        } else if (intent.hasExtra("recreate_app")) {
            callbacks.recreateApp(intent.getStringExtra("recreate_app_reason"));
        }

        if (intent.hasExtra("push_key")) {
            PushOpenedTracker.trackPushOpened(intent.getStringExtra("push_key"));
        }

        if (intent.hasExtra("app_log_source")) {
            handleAppLogSource(intent);
        }
    }

    private void handleAppLogSource(Intent intent) {
        String source = intent.getStringExtra("app_log_source");
        // Null and empty sources are not logged.
        if (TextUtils.isEmpty(source)) {
            return;
        }
        // "Widget" with a Name extra of "N" logs trackWidgetStart("N") and then
        // trackDeeplinkStart("N"). Any other value except "Charging" goes to trackDeeplinkStart
        // unchanged.
        switch (source) {
            case "Charging":
                analytics.trackChargingScreenLaunched();
                break;
            case "Widget":
                source = intent.getStringExtra("Name");
                analytics.trackWidgetStart(source);
                // falls through: the widget name is also logged as the source
            default:
                analytics.trackDeeplinkStart(source);
        }
    }
}
