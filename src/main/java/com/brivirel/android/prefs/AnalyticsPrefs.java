package com.brivirel.android.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import c.d.a.a.b_2;
import c.d.a.a.i_2;

/**
 * Common preferences.
 */
public class AnalyticsPrefs {

    private SharedPreferences preferences;
    private i_2 store;

    /**
     * Every call runs init, but only the first one opens the preferences. Contexts passed on later
     * calls are ignored.
     */
    public static AnalyticsPrefs getInstance(Context context) {
        InstanceHolder.instance.init(context);
        return InstanceHolder.instance;
    }

    /**
     * Synchronized so that two threads cannot both see null and build the store twice.
     */
    public synchronized void init(Context context) {
        if (preferences != null) {
            return;
        }
        preferences = context.getApplicationContext().getSharedPreferences("apalonplatfromcommon", Context.MODE_PRIVATE);
        store = i_2.a(preferences);
    }

    public b_2<String> getFirstStoredValue() {
        return store.a("k1", "");
    }

    public b_2<String> getSecondStoredValue() {
        return store.a("k2", "");
    }

    /**
     * The caller chooses the default for k3, where the other getters always default to an empty
     * string.
     */
    public b_2<String> getStoredValue(String defaultValue) {
        return store.a("k3", defaultValue);
    }

    public b_2<String> getFourthStoredValue() {
        return store.a("k4", "");
    }

    private AnalyticsPrefs() {
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * The JVM creates the instance when this holder class is first used, and class initialization
     * keeps that thread-safe.
     */
    private static final class InstanceHolder {

        private static final AnalyticsPrefs instance = new AnalyticsPrefs();

    }

}
