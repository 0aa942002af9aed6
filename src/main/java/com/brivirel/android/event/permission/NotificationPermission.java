/*
 * Granted when the app's notifications are enabled. Being optional, its stored flag defaults to
 * granted, so only a disabled state counts as a first change.
 */
package com.brivirel.android.event.permission;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

class NotificationPermission extends Permission {

    NotificationPermission() {
        super("Notifications");
    }

    @Override
    public boolean isGranted(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    @Override
    public boolean isOptional() {
        return true;
    }
}
