/*
 * Base for settings tabs: onCreate loads the shared UserSettings into settings, a subclass calls
 * markChanged after a user edit, and onPause then refreshes all widgets if the flag is set.
 * Subclasses must call super.onCreate before they touch settings. Each subclass supplies its tab
 * title through getTitleResId.
 */
package com.brivirel.weatherlive.activity.fragment.settings;

import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.activity.ActivitySettings;
import com.brivirel.weatherlive.widget.weather.manager.WidgetManager;

/**
 * Base class for settings tab.
 */
public abstract class BaseSettingsFragment extends Fragment {

    /**
     * Set by markChanged and read in onPause; nothing in this class clears it.
     */
    private boolean changed = false;
    protected UserSettings settings;

    /**
     * Called when user have changed applicable settings.
     */
    protected void markChanged() {
        changed = true;

        // Only a host of type ActivitySettings is told about the change; with any other host, only
        // the flag is set.
        FragmentActivity activity = getActivity();
        if (activity instanceof ActivitySettings) {
            ((ActivitySettings) activity).onSettingsChanged();
        }
    }

    @MainThread
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        settings = UserSettings.getInstance();
    }

    @Override
    public void onPause() {
        if (changed) {
            WidgetManager.getInstance().updateAllWidgets(WeatherApplication.getInstance());
        }
        super.onPause();
    }

    /**
     * @return a resource id to use as title.
     */
    @StringRes
    public abstract int getTitleResId();

}
