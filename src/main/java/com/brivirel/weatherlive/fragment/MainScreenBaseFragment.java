package com.brivirel.weatherlive.fragment;

import android.support.v4.app.Fragment;

/**
 * Base class for main screen fragments
 */
public abstract class MainScreenBaseFragment extends Fragment {

    /**
     * Called when the app language changes so the fragment can refresh its text.
     */
    public abstract void onLocaleChanged();

    public abstract void displayPCNWeatherData();

}
