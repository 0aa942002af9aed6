/*
 * Permission backed by an array of platform permissions.
 */
package com.brivirel.android.event.permission;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.PermissionChecker;

import java.util.Arrays;

class RuntimePermission extends Permission {

    private final String[] permissions;

    RuntimePermission(String name, @Nullable String[] permissions) {
        super(name);
        this.permissions = permissions;
    }

    /**
     * Granted if any member is granted, but a member denied by app-op returns false at once.
     * Granted plus plain-denied gives true, granted plus app-op-denied gives false, and an empty
     * array gives false.
     */
    @Override
    public boolean isGranted(Context context) {
        boolean isGranted = false;
        for (String perm : permissions) {
            int result = PermissionChecker.checkSelfPermission(context, perm);

            if (result == PermissionChecker.PERMISSION_DENIED_APP_OP) return false;
            if (result == PermissionChecker.PERMISSION_GRANTED) isGranted = true;
        }
        return isGranted;
    }

    @Override
    public String toString() {
        return "RuntimePermission{" +
                "mName='" + name + '\'' +
                ", mPermissions=" + Arrays.toString(permissions) +
                '}';
    }
}
