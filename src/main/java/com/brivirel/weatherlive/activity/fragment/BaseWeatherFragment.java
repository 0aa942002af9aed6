package com.brivirel.weatherlive.activity.fragment;

import android.support.v4.app.Fragment;

import com.brivirel.weatherlive.UserSettings;

/**
 * Base of the main weather screen fragment; the main activity drives it through these calls.
 */
public abstract class BaseWeatherFragment extends Fragment {

    /**
     * Which report data the report block or screen opens with.
     */
    public enum LoadPolicy {
        CURRENT_WEATHER,
        FEEDBACK,
        FIRST_AVAILABLE,
        USER
    }

    public abstract void showLoading(String message);

    public abstract void onDataLoaded();

    public abstract void setLoadPolicy(LoadPolicy policy);

    public abstract void setDataBlock(UserSettings.DataBlockType block);

    public abstract void refresh();

    public abstract void refreshData();

    public abstract void notifyUpdate();

    public abstract void restoreState();

    public abstract void prepareShare();

    /**
     * Maps to the fragment's user-visible hint, so code that checks getUserVisibleHint sees
     * whether the main screen is shown.
     */
    public void setVisible(boolean visible) {
        setUserVisibleHint(visible);
    }
}
