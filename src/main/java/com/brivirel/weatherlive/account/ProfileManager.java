package com.brivirel.weatherlive.account;

import android.content.Context;

/**
 * The user's profile on this device; one instance is shared through the app graph.
 */
public class ProfileManager {
    private final Context context;

    public ProfileManager(Context context) {
        // The application context keeps the shared instance from holding an activity.
        this.context = context.getApplicationContext();
    }
}
