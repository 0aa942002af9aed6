/*
 * Maps "Notifications" to NotificationPermission and any other name to a RuntimePermission built
 * from SessionConfig's permission list.
 */
package com.brivirel.android.event.permission;

class PermissionFactory {

    static Permission createPermission(String name) {
        return name.equals("Notifications")
                ? new NotificationPermission()
                : new RuntimePermission(name, SessionConfig.getPermissions(name));
    }
}
