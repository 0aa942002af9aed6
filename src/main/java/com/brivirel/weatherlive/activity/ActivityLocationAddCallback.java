/*
 * Location-permission callback for ActivityLocationAdd: an update starts location detection on the
 * activity.
 */
package com.brivirel.weatherlive.activity;

import com.brivirel.weatherlive.support.LocationPermissions;

class ActivityLocationAddCallback extends LocationPermissions.LocationPermissionAdapter {

    final ActivityLocationAdd activity;

    ActivityLocationAddCallback(ActivityLocationAdd activity) {
        this.activity = activity;
    }

    @Override
    public void update() {
        activity.startLocationDetection();
    }

    /**
     * Overridden with an empty body, so a denial does nothing here and the adapter's own denial
     * handling is not run.
     */
    @Override
    public void onLocationDenied() {
    }
}
