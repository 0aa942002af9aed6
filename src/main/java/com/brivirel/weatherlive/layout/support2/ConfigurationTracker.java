/*
 * Keeps the last orientation and primary locale it has seen. applyConfiguration compares a new
 * configuration with them, notifies the listener of an orientation change before a locale change,
 * and only then stores the new values. Because the constructor takes an initial snapshot, applying
 * that same configuration again triggers no callback.
 */
package com.brivirel.weatherlive.layout.support2;

import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

/**
 * ConfigurationTracker
 * <p>
 * Help to track the configuration change,
 * save current orientation and locale
 */

public class ConfigurationTracker {
    private Locale locale;
    /**
     * The UNDEFINED default is always overwritten, because the constructor calls saveState.
     */
    private int orientation = Configuration.ORIENTATION_UNDEFINED;
    private ChangeListener listener;

    public ConfigurationTracker(Configuration configuration, ChangeListener listener) {
        saveState(configuration);
        this.listener = listener;
    }

    private Locale resolveLocale(Configuration config) {
        // From Android N onward, the first entry of the locale list is used; on older versions the
        // single locale field is used.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? config.getLocales().get(0) : config.locale;
    }

    private void saveState(Configuration configuration) {
        orientation = configuration.orientation;
        locale = resolveLocale(configuration);
    }

    public void applyConfiguration(Configuration configuration) {
        if (orientation != configuration.orientation) {
            listener.onOrientationChanged(orientation, configuration.orientation);
        }

        Locale newLocale = resolveLocale(configuration);
        // The listener is called before saveState, so inside the callback the tracker still holds
        // the previous orientation and locale.
        if (!resolveLocale(configuration).equals(locale)) {
            listener.onLocaleChanged(locale, newLocale);
        }

        //remember current orientation and locale
        saveState(configuration);
    }

    public interface ChangeListener {
        void onOrientationChanged(int prevValue, int curValue);

        void onLocaleChanged(Locale previousLocale, Locale currentLocale);
    }
}
