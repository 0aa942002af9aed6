/*
 * Static helpers around the Facebook app-events logger, shared with AnalyticsFacade through
 * inheritance. initFacebook turns off automatic event logging. Except in Google builds without
 * services, it also defers app activation to a session-state subscription. The logging methods
 * create a fresh logger bound to the application singleton on every call.
 */
package com.brivirel.weatherlive.analytics;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Bundle;

import com.brivirel.android.sessiontracker.SessionTracker;
import com.brivirel.weatherlive.AppConfig;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.layout.support.WidgetType;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import io.reactivex.functions.Predicate;

class FacebookAnalytics {

    /**
     * initialize facebook analytics
     */
    @SuppressLint("CheckResult")
    public static void initFacebook(Application application) {
        // Disables the SDK's automatic event logging before anything else runs.
        FacebookSdk.setAutoLogAppEventsEnabled(false);

        // Builds flagged as Google store without services skip activation entirely.
        if(!AppConfig.getInstance().isGoogleStoreNoServices()) {
            // activate app events once, on the first session state 101 after the SDK is initialized
            SessionTracker.getInstance()
                    .getSessionStates()
                    .filter((Predicate<Integer>) s -> 101 == s)
                    .filter((Predicate<Integer>) i -> FacebookSdk.isInitialized())
                    .take(1L)
                    .subscribe(i -> AppEventsLogger.activateApp(application));
        }
    }

    public static void logEvent(String eventName) {
        AppEventsLogger.newLogger(WeatherApplication.getInstance()).logEvent(eventName);
    }

    /**
     * Wraps the single name/value pair in a Bundle; logLayoutChanged uses it as ("Layout Changed",
     * "Layout", title).
     */
    public static void logEventWithParam(String eventName, String paramName, String paramValue) {
        Bundle params = new Bundle();
        params.putString(paramName, paramValue);
        AppEventsLogger.newLogger(WeatherApplication.getInstance()).logEvent(eventName, params);
    }

    /**
     * Report change of layout to analytics.
     *
     * @param type The new widget type.
     */
    public static void logLayoutChanged(WidgetType type) {
        logEventWithParam("Layout Changed","Layout", type.title);
    }
}
