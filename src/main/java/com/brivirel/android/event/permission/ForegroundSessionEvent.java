package com.brivirel.android.event.permission;

import android.util.Pair;

import com.brivirel.android.event.AppEvent;

/**
 * Holds a permission state that is also set as a user property.
 */
class ForegroundSessionEvent extends AppEvent {

    private final Pair<String, String> pair;

    ForegroundSessionEvent(String name, boolean value) {
        super("Foreground Session");
        // The same key and value go into the data bundle and the user property.
        pair = Pair.create("Permission " + name, value ? "Yes" : "No");
        mData.putString(pair.first, pair.second);
    }

    Pair<String, String> getPair() {
        return pair;
    }
}
