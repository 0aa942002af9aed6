package com.brivirel.weatherlive.activity.fragment.settings;

import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.location.TrackLocationManager;
import com.brivirel.weatherlive.net.WeatherDataUpdater;
import com.brivirel.weatherlive.support.LocationPermissions;

/**
 * Toggles location tracking once location permission handling calls update.
 */
class TrackLocationTask extends LocationPermissions.LocationPermissionAdapter {
    final SettingsDisplayAdapter adapter;
    final int position;

    /**
     * @param position an adapter position to update with toggle result
     */
    TrackLocationTask(SettingsDisplayAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void update() {
        // Returns the new state after toggling, so true means tracking has just been switched on.
        boolean current = adapter.settings.toggleTrackLocation();
        if (current) {
            // Tracking has been enabled: make sure weather updater is subscribed to the updates
            WeatherDataUpdater.subscribeToUpdateRequests();
            TrackLocationManager.getInstance().startTracking(WeatherApplication.getInstance());
        } else {
            // When tracking is turned off, the weather state shown for the tracked location is
            // reset.
            adapter.resetWeatherState();
        }
        // Only the rows tied to this position are refreshed, not the whole list.
        adapter.updateItemsFor(position);
        // The new and previous values are logged; the previous value is the inverse of the current
        // one.
        adapter.analytics.logBooleanChange("Track Location", current, !current);
    }
}
