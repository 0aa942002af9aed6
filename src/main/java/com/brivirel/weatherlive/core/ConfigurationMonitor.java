/*
 * Keeps the last seen locale and screen size in dp, starting from the configuration given to the
 * constructor. On each onConfigurationChanged it reports to the listener only what differs from
 * that record.
 */
package com.brivirel.weatherlive.core;

import android.content.res.Configuration;

import java.util.Locale;

/**
 * Compares each new configuration of a view with the last one and tells the listener what
 * changed: the locale, or the screen size in dp.
 */
public class ConfigurationMonitor {

    public interface ConfigurationListener {
        void onLocaleChanged(Locale current, Locale previous);

        default void onDimensionsChanged(int dpiWidth, int dpiHeight) {
        }
    }

    private final ConfigurationListener listener;
    private Locale locale;
    private int screenWidthDp;
    private int screenHeightDp;

    public ConfigurationMonitor(Configuration configuration, ConfigurationListener listener) {
        this.listener = listener;
        remember(configuration);
    }

    public void onConfigurationChanged(Configuration configuration) {
        Locale previous = locale;
        // The size test runs before remember overwrites the stored values.
        boolean resized = configuration.screenWidthDp != screenWidthDp || configuration.screenHeightDp != screenHeightDp;
        remember(configuration);
        // Null-aware comparison: a locale appearing where there was none counts as a change, and
        // two null locales do not.
        if (previous == null ? locale != null : !previous.equals(locale)) {
            // The record is already updated when the listener runs.
            listener.onLocaleChanged(locale, previous);
        }
        if (resized) {
            listener.onDimensionsChanged(screenWidthDp, screenHeightDp);
        }
    }

    private void remember(Configuration configuration) {
        locale = configuration.locale;
        screenWidthDp = configuration.screenWidthDp;
        screenHeightDp = configuration.screenHeightDp;
    }
}
