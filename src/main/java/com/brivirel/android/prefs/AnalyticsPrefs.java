/*
 * Holds one process-wide preferences object backed by private SharedPreferences and exposed as
 * reactive Preference values. getInstance initializes it on first use with the application
 * context, and later calls reuse the same store. Each getter reads a fixed key with its own
 * default.
 */
package com.brivirel.android.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

/**
 * Common preferences.
 */
public class AnalyticsPrefs {

    private SharedPreferences preferences;
    private RxSharedPreferences store;

    public static AnalyticsPrefs getInstance(Context context) {
        InstanceHolder.instance.init(context);
        return InstanceHolder.instance;
    }

    /**
     * The method is synchronized and guarded by the preferences check, so only the first context
     * is used; taking its application context avoids holding on to the caller's activity.
     */
    public synchronized void init(Context context) {
        if (preferences != null) {
            return;
        }
        preferences = context.getApplicationContext().getSharedPreferences("apalonplatfromcommon", Context.MODE_PRIVATE);
        store = RxSharedPreferences.create(preferences);
    }

    /**
     * store is set only by init, so these getters require getInstance to have run first.
     */
    public Preference<String> getFirstStoredValue() {
        return store.getString("k1", "");
    }

    public Preference<String> getSecondStoredValue() {
        return store.getString("k2", "");
    }

    public Preference<String> getStoredValue(String defaultValue) {
        return store.getString("k3", defaultValue);
    }

    public Preference<String> getFourthStoredValue() {
        return store.getString("k4", "");
    }

    public Preference<Integer> getErrorCounter() {
        return store.getInteger("k5", 0);
    }

    public Preference<Integer> getPacketCounter() {
        return store.getInteger("k6", 0);
    }

    private AnalyticsPrefs() {
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    private static final class InstanceHolder {

        private static final AnalyticsPrefs instance = new AnalyticsPrefs();

    }

}
