/*
 * Records a permission's new state, where the change was seen, and its running change count. The
 * unique name appends the permission, for example "Permission Change Notifications".
 */
package com.brivirel.android.event.permission;

import com.brivirel.android.event.AppEvent;

/**
 * Logged when the state of a tracked permission changes.
 */
class PermissionChangeEvent extends AppEvent {

    PermissionChangeEvent(String name, boolean value, int source, int counter) {
        super("Permission Change", "Permission");
        mData.putString("Permission", name);
        mData.putString("State", value ? "Yes" : "No");
        mData.putString("Source", sourceName(source));
        mData.putString("Counter", String.valueOf(counter));
    }

    /**
     * Source 0 maps to Settings, 1 to Runtime, and any other value to Custom.
     */
    private String sourceName(int source) {
        switch (source) {
            case 0: return "Settings";
            case 1: return "Runtime";
            default: return "Custom";
        }
    }
}
