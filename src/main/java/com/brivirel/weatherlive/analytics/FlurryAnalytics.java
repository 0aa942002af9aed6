/*
 * Static wrappers that start the Flurry agent and send named events to it. init builds the agent
 * with the API key taken from the app configuration. Each other method logs one fixed event name.
 * The ones taking an argument attach it as a single-entry string property map.
 */
package com.brivirel.weatherlive.analytics;

import android.content.Context;

import com.brivirel.weatherlive.AppConfig;
import com.brivirel.weatherlive.layout.support.WidgetType;
import com.flurry.android.FlurryAgent;

import timber.log.Timber;

import java.util.Map;
import java.util.TreeMap;

public final class FlurryAnalytics {

    public static void init(Context context) {
        // Registers an origin name and version with the agent before it is built.
        FlurryAgent.addOrigin("Flurry_Mopub_Android", "7.2.3");

        final String flurry = AppConfig.getInstance().getConfig().getFlurry();
        FlurryAgent.Builder builder = new FlurryAgent.Builder();
        // Builds with the SDK's own logging and uncaught-exception capture turned off; the
        // listener only writes a debug line when a session starts.
        builder.withLogEnabled(false)
                .withCaptureUncaughtExceptions(false)
                .withListener(() -> Timber.d("Session started"))
                .build(context, flurry);
    }

    public static void logClockLayoutClick() {
        FlurryAgent.logEvent("Click Clock Layout");
    }

    public static void logPromoClockClick() {
        FlurryAgent.logEvent("Click PromoClock");
    }

    public static void logLicenseCheckFailed() {
        FlurryAgent.logEvent("License check failed");
    }

    public static void logLicenseCheckSuccess() {
        FlurryAgent.logEvent("License check success");
    }

    public static void logMaxLocationsReached() {
        FlurryAgent.logEvent("Max Number Of Locations Reached");
    }

    public static void logRunOnTv() {
        FlurryAgent.logEvent("RunOnTV");
    }

    public static void logSearchUsed() {
        FlurryAgent.logEvent("Search used");
    }

    public static void logWidgetAdded(String layout) {
        final Map<String, String> properties = new TreeMap<>();
        properties.put("type", layout);
        FlurryAgent.logEvent("Widget added", properties);
    }

    /**
     * The numeric code is sent as text under errorCode, for example 561 becomes "561".
     */
    public static void logLicenseError(int errorCode) {
        final Map<String, String> properties = new TreeMap<>();
        properties.put("errorCode", String.valueOf(errorCode));
        FlurryAgent.logEvent("licenseCheck error", properties);
    }

    /**
     * Sends the layout title under the same "Layout Changed" name and "Layout" key as the Facebook
     * version.
     */
    public static void logLayoutChangedWithMap(WidgetType type) {
        final Map<String, String> properties = new TreeMap<>();
        properties.put("Layout", type.title);
        FlurryAgent.logEvent("Layout Changed", properties);
    }

    public static void logLocationSearchNoResult(String query) {
        final Map<String, String> properties = new TreeMap<>();
        properties.put("Search", query);
        FlurryAgent.logEvent("Location search with no result", properties);
    }

    /**
     * size is converted with String.valueOf, for example 3 becomes "3".
     */
    public static void logLocationListChanged(long size) {
        final Map<String, String> properties = new TreeMap<>();
        properties.put("Size", String.valueOf(size));
        FlurryAgent.logEvent("Location list changed", properties);
    }
}
