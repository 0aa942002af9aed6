package com.brivirel.weatherlive.activity;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.notifications.report.ReportScheduler;
import com.brivirel.weatherlive.support.LocationPermissions;

/**
 * Permission callback that turns tracking and reports off on denial, then reloads the location on
 * update.
 */
class ActivityResetCallback extends LocationPermissions.LocationPermissionAdapter {

    final BaseMainActivity activity;

    ActivityResetCallback(BaseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationDenied() {
        UserSettings.getInstance().setTrackLocation(false);
        UserSettings.getInstance().setWeatherReport(false);
        // A location report is queued even though reports were just disabled, so the scheduler
        // works from the new settings.
        ReportScheduler.getInstance().enqueueLocationReport();

        // The adapter's own denial handling runs after the settings change.
        super.onLocationDenied();
    }

    @Override
    public void update() {
        activity.loadLocation(false);
    }
}
