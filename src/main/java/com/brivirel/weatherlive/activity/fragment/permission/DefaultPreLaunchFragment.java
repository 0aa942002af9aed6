package com.brivirel.weatherlive.activity.fragment.permission;

/**
 * It has 3 seconds delay before it auto-advance to the next step.
 */
public class DefaultPreLaunchFragment extends DelayedPreLaunchFragment {

}
