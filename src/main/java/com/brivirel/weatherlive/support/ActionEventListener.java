package com.brivirel.weatherlive.support;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Follows the screen the user acts on: the activity in front and the fragment last shown in it.
 */
public interface ActionEventListener {
    /**
     * register and unregister bracket an activity's time in front; onFragmentAttached reports each
     * fragment shown in it.
     */
    void register(Activity activity);

    void unregister();

    void onPause();

    void onFragmentAttached(Fragment fragment);
}
