/*
 * Checks whether the app holds fine or coarse location by asking ContextCompat for each grant
 * state, and defines the callback for the outcomes of a permission request, with an adapter that
 * routes all three outcomes into one update() hook.
 */
package com.brivirel.weatherlive.support;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Location permission checks and the callback the activities get after a permission request.
 */
public final class LocationPermissions {

    private LocationPermissions() {
    }

    public interface LocationPermissionCallback {
        void onLocationGranted();

        void onLocationDenied();

        void onShowRationale(Activity activity, String permission);
    }

    /**
     * Runs update() on every outcome; subclasses override update() or single outcomes.
     */
    public abstract static class LocationPermissionAdapter implements LocationPermissionCallback {
        /**
         * Does nothing by default, so a subclass that overrides neither update() nor any single
         * outcome reacts to no outcome at all.
         */
        public void update() {
        }

        @Override
        public void onLocationGranted() {
            update();
        }

        @Override
        public void onLocationDenied() {
            update();
        }

        @Override
        public void onShowRationale(Activity activity, String permission) {
            update();
        }
    }

    public static boolean hasFineLocation(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasCoarseLocation(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when either grant is present, so a coarse-only grant also passes; a caller that needs
     * precise location must ask hasFineLocation itself.
     */
    public static boolean hasLocationPermission(Context context) {
        return hasFineLocation(context) || hasCoarseLocation(context);
    }
}
