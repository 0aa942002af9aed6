package com.brivirel.weatherlive.location;

import android.location.Location;

import com.brivirel.weatherlive.AppPreferences;
import com.brivirel.weatherlive.data.weather.WeatherDbManager;
import com.brivirel.weatherlive.data.weather.WeatherLocation;

import java.io.Serializable;

import bolts.Task;

/**
 * A GeoIP fix handed to the add-location screen after the user removed a location near it. The
 * place the user picks instead is reported when it lies farther than the report distance.
 */
public class GeoIpLocation implements Serializable {

    /**
     * Only primitive fields, so the whole object survives serialization.
     */
    private final double latitude;
    private final double longitude;

    private GeoIpLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** @return the last GeoIP fix when it lies within the report distance of location, else null */
    public static GeoIpLocation restoreIfNearby(WeatherLocation location) {
        Location geoIp = GeoIpLocationProvider.getLastLocation();
        // With no GeoIP fix in this process, or no location to compare against, nothing is
        // restored.
        if (geoIp == null || location == null) {
            return null;
        }
        GeoIpLocation result = new GeoIpLocation(geoIp.getLatitude(), geoIp.getLongitude());
        // Both sides are in km, and the bound is inclusive.
        return result.distanceKm(location) <= AppPreferences.getInstance().getLatLonReportDist() ? result : null;
    }

    public void reportMismatch(final WeatherLocation chosen) {
        // Nothing is reported within the report distance. With a distance of 50, a place 30 km
        // away stays silent, while one 80 km away is submitted.
        if (chosen == null || distanceKm(chosen) <= AppPreferences.getInstance().getLatLonReportDist()) {
            return;
        }
        // Submitted off the calling thread; the result and any error are not observed here.
        Task.callInBackground(() -> {
            WeatherDbManager.submitLocation(chosen);
            return null;
        });
    }

    private float distanceKm(WeatherLocation location) {
        float[] result = new float[1];
        Location.distanceBetween(latitude, longitude, location.getLatitude(), location.getLongitude(), result);
        // distanceBetween gives metres, e.g. 12500 m becomes 12.5 km.
        return result[0] / 1000;
    }
}
