/*
 * Pushes the device's notification settings to the server, keyed by the FCM token. When warning or
 * hurricane pushes are on, it also pushes the current weather location. Each part builds a new
 * request, compares it with the last one stored in UserSettings, and sends only when they differ,
 * saving the new request afterwards. Any exception propagates to ReportWorker, which logs it and
 * marks the work failed.
 */
package com.brivirel.weatherlive.notifications.report;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.weather.WeatherDbManager;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.notifications.report.sync.LocationReportRequest;
import com.brivirel.weatherlive.notifications.report.sync.SettingsRequest;

public class LocationReportWorker extends ReportWorker {
    private UserSettings settings = UserSettings.getInstance();

    public LocationReportWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @Override
    void processReport(Data input) throws Exception {
        final String token = getFcmToken();

        // The last stored settings are read first so that sendSettings can skip a request that has
        // not changed.
        final SettingsRequest currentSettings = settings.getGcmSettings();
        sendSettings(token, currentSettings);

        syncWeatherLocation(token);
    }

    private void sendSettings(@NonNull String token, @NonNull SettingsRequest current) throws Exception {
        //Skip sending if the settings haven't changed.
        SettingsRequest newSettings = SettingsRequest.create(token);
        if (newSettings.equals(current)) return;

        timber.log.Timber.d("Send new settings: %s", newSettings.toJson());
        newSettings.send();
        // The new settings are stored only after send returns, so if send throws, the old value
        // stays and the next run sends again.
        settings.setGcmSettings(newSettings);
    }

    private void syncWeatherLocation(String token) throws Exception {
        if (!settings.isWarningPush() && !settings.isHurricanePush()) return;

        final WeatherLocation location = WeatherUtils.locationOf(
                WeatherDbManager.getInstance().createCurrentWeather(WeatherUtils.ForecastType.BASIC));

        // When the current basic forecast gives no location, there is nothing to report.
        if (location == null) return;

        LocationReportRequest request = LocationReportRequest.create(
                token,
                location.getLatitude(),
                location.getLongitude());

        // A request equal to the last one sent means the server already has this position.
        if (request.equals(settings.getGcmLocation())) return;

        request.send();
        // The location is saved only after a successful send, for the same retry reason as the
        // settings.
        settings.setGcmLocation(request);
    }
}
