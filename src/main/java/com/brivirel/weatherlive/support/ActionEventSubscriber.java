/*
 * Tracks the current activity and fragment through weak references, so neither is held back from
 * garbage collection. register, onFragmentAttached, onPause and unregister update them, and the
 * getters may return null.
 */
package com.brivirel.weatherlive.support;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity and fragment the user acts on while action events are enabled; screens
 * disable them while a dialog or configuration screen is in front.
 */
public class ActionEventSubscriber implements ActionEventListener {

    /**
     * Static, so one setEnabled call affects every subscriber. isEnabled also stays false until
     * initialize has been given an application.
     */
    private static volatile boolean enabled = true;
    private static Application application;

    private WeakReference<Activity> activity = new WeakReference<>(null);
    private WeakReference<Fragment> fragment = new WeakReference<>(null);

    public static void initialize(Application app) {
        application = app;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled && application != null;
    }

    @Override
    public void register(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void unregister() {
        activity.clear();
        fragment.clear();
    }

    @Override
    public void onPause() {
        // Pausing forgets only the fragment; the activity is kept until unregister.
        fragment.clear();
    }

    @Override
    public void onFragmentAttached(Fragment fragment) {
        // A fragment attached while events are disabled is ignored, and the previous one is kept.
        if (isEnabled()) {
            this.fragment = new WeakReference<>(fragment);
        }
    }

    public Activity getActivity() {
        return activity.get();
    }

    public Fragment getFragment() {
        return fragment.get();
    }
}
