package com.brivirel.weatherlive.analytics;

import android.annotation.SuppressLint;
import android.app.Application;

import com.brivirel.weatherlive.layout.support.WidgetType;
import com.brivirel.weatherlive.config.FeatureConfig;
import com.facebook.appevents.AppEventsLogger;

/**
 * Facade for different analytics providers.
 */
public class AnalyticsFacade extends FacebookAnalytics {

    /**
     * Activates Facebook app events only if Facebook is enabled.
     */
    public static void initFacebookIfEnabled(Application application) {
        // Activation depends on the feature flag. initFacebook instead ties activation to the
        // session tracker.
        if (FeatureConfig.isFacebookEnabled()) {
            AppEventsLogger.activateApp(application);
        }
    }

    /**
     * initialize facebook analytics
     */
    @SuppressLint("CheckResult")
    public static void initFacebook(Application application) {
        // Only delegates. The store checks and the session gating live in FacebookAnalytics.
        FacebookAnalytics.initFacebook(application);
    }

    /**
     * Report change of layout to analytics.
     *
     * @param type The new widget type.
     */
    public static void logLayoutChanged(WidgetType type) {
        FacebookAnalytics.logLayoutChanged(type);
    }

    public static void logEvent(String eventName){
        FacebookAnalytics.logEvent(eventName);
    }

    public static void logEventWithParam(String eventName, String paramName, String paramValue){
        FacebookAnalytics.logEventWithParam(eventName, paramName, paramValue);
    }
}
