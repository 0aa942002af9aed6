/*
 * Static wrappers that send analytics events through FlurryAgent. onStart and onStop open and
 * close a session for a Context and belong in pairs; each other method logs one named event, some
 * with a single string parameter in a map. Event names and parameter keys are sent exactly as
 * written, so editing one changes what the reports group under.
 */
package com.brivirel.weatherlive;

import android.content.Context;

import com.brivirel.weatherlive.layout.LayoutType;
import com.flurry.android.FlurryAgent;

import java.util.TreeMap;

public class FlurryHelper {
    public static void onStart(Context ctx) {
        FlurryAgent.onStartSession(ctx);
    }

    public static void onStop(Context ctx) {
        FlurryAgent.onEndSession(ctx);
    }

    public static void onClockLayoutClicked() {
        FlurryAgent.logEvent("Click Clock Layout");
    }

    public static void onClockPromoClicked() {
        FlurryAgent.logEvent("Click PromoClock");
    }

    /**
     * Records the location code of an entry that lacks latitude and longitude.
     */
    public static void locationWithoutLatLon(String code) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("location", code);
        FlurryAgent.logEvent("location without lat lon", params);
    }

    public static void onWidgetAdded(String classname) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("type", classname);
        FlurryAgent.logEvent("Widget added", params);
    }

    public static void onLayoutChanged(LayoutType type) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("type", type.toString());
        FlurryAgent.logEvent("Layout changed", params);
    }

    public static void onLocationSearchNoResult(String locationEntered) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("Search", locationEntered);
        FlurryAgent.logEvent("Location search with no result", params);
    }

    public static void onMaxNumberOfLocationReached(){
        FlurryAgent.logEvent("Max Number Of Locations Reached");
    }

    /**
     * The count becomes text because event parameters are a String-to-String map.
     */
    public static void onLocationsListChanged(int size) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("Size", Integer.toString(size));
        FlurryAgent.logEvent("Location list changed", params);
    }

    public static void onProviderSiteClicked() {
        FlurryAgent.logEvent("Provider's Site");
    }
}
