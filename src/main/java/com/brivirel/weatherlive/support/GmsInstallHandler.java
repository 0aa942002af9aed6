package com.brivirel.weatherlive.support;

import com.brivirel.weatherlive.AppConfig;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.location.TrackLocationManager;

/**
 * Reacts to Google Play services being installed, updated or removed: location tracking, which
 * runs on Play services, is started again when they are usable.
 */
final class GmsInstallHandler {

    private GmsInstallHandler() {
    }

    static void onPlayServicesChanged() {
        WeatherApplication app = WeatherApplication.getInstance();
        // Tracking is only started here; when Play services are gone, nothing is stopped.
        if (AppConfig.isGooglePlayAvailable(app)) {
            TrackLocationManager.getInstance().startTrackingIfEnabled(app);
        }
    }
}
