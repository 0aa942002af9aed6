/*
 * Persists each permission's last seen grant flag and a change counter in the private "sdk_perm"
 * preferences, keyed by name with "pg:" and "pg:counter:" prefixes.
 */
package com.brivirel.android.event.permission;

import android.content.Context;
import android.content.SharedPreferences;

final class PermissionPreferences {

    private final SharedPreferences prefs;

    PermissionPreferences(Context context) {
        prefs = context.getSharedPreferences("sdk_perm", Context.MODE_PRIVATE);
    }

    boolean getFlag(String name, boolean defValue) {
        return prefs.getBoolean("pg:" + name, defValue);
    }

    void setFlag(String name, boolean value) {
        prefs.edit().putBoolean("pg:" + name, value).apply();
    }

    /**
     * The counter starts at 0, so the first call stores and returns 1. The returned value is final
     * even though apply writes asynchronously.
     */
    int incrementCounter(String name) {
        int value = getCounter(name) + 1;
        prefs.edit().putInt("pg:counter:" + name, value).apply();
        return value;
    }

    private int getCounter(String name) {
        return prefs.getInt("pg:counter:" + name, 0);
    }
}
