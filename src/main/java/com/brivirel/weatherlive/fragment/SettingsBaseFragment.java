/*
 * Base for settings screens: it fetches the shared UserSettings in onCreate, and somethingChanged
 * tells the hosting ActivitySettings that a setting changed.
 */
package com.brivirel.weatherlive.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.activity.ActivitySettings;

/**
 * Base class for settings fragments
 */
public abstract class SettingsBaseFragment extends Fragment {

    protected UserSettings mUserSettings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned in onCreate, so mUserSettings is null before then.
        mUserSettings = UserSettings.getInstance();
    }

    /**
     * Call {@link com.brivirel.weatherlive.activity.ActivitySettings#onSettingsChanged()}
     */
    protected void somethingChanged(){
        FragmentActivity activity = getActivity();
        // If the fragment is hosted in any other activity, the change notification is skipped.
        if(activity instanceof ActivitySettings){
            ((ActivitySettings) activity).onSettingsChanged();
        }
    }

    /**
     *
     * @return title of fragment
     */
    public abstract int getTitle();
}
