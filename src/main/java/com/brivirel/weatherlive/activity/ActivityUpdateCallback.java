/*
 * Location-permission callback that reloads the given BaseMainActivity's location through
 * loadLocation(false) on update; the other callbacks keep the adapter's behaviour.
 */
package com.brivirel.weatherlive.activity;

import com.brivirel.weatherlive.support.LocationPermissions;

class ActivityUpdateCallback extends LocationPermissions.LocationPermissionAdapter {

    final BaseMainActivity activity;

    ActivityUpdateCallback(BaseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void update() {
        activity.loadLocation(false);
    }
}
