/*
 * Named permission whose grant check a subclass supplies. Equality and hash use only the class and
 * the name, so two instances with the same name are equal.
 */
package com.brivirel.android.event.permission;

import android.content.Context;

abstract class Permission {

    final String name;

    Permission(String name) {
        this.name = name;
    }

    abstract boolean isGranted(Context context);

    String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Permission that = (Permission) o;

        return name.equals(that.name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return "Permission{" +
                "mName='" + name + '\'' +
                '}';
    }

    /**
     * PermissionTracker uses this as the default stored flag, so a non-optional permission is
     * treated as not granted until it is first seen granted.
     */
    public boolean isOptional() {
        return false;
    }
}
