package com.brivirel.weatherlive.location;

import android.location.Location;

import com.brivirel.weatherlive.ServerConfig;
import com.brivirel.weatherlive.net.NetworkClient;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Location by the device's IP address, asked from the GeoIP services of ServerConfig. The answer
 * is a JSON object with "latitude" and "longitude".
 */
class GeoIpLocationProvider extends BaseLocationProvider {

    public static final String PROVIDER_GEOIP = "GEOIP";

    /**
     * Volatile so that a fix stored by the fetching thread is seen by readers on other threads.
     */
    private static volatile Location lastLocation;

    /** The last GeoIP fix of this process, or null. */
    static Location getLastLocation() {
        return lastLocation;
    }

    /** The services answer in one request each, so the timeout is left to the network client. */
    @Override
    public Location fetchLocation(long timeout) {
        // When offline, no service is tried.
        if (!NetworkClient.getInstance().isConnected()) {
            return null;
        }
        // Services are tried in order, and the first answer holding both fields wins. Any failure
        // is logged and the next URL is tried.
        for (String url : ServerConfig.GEO_IP_URLS) {
            try {
                JSONObject json = new JSONObject(NetworkClient.getInstance().get(url));
                if (json.has("latitude") && json.has("longitude")) {
                    Location location = new Location(PROVIDER_GEOIP);
                    location.setLatitude(json.getDouble("latitude"));
                    location.setLongitude(json.getDouble("longitude"));
                    // Only the wall-clock time is set, so isStale takes its getTime branch for
                    // these fixes.
                    location.setTime(System.currentTimeMillis());
                    lastLocation = location;
                    return location;
                }
            } catch (Exception e) {
                Timber.e(e, e.getMessage());
            }
        }
        return null;
    }

    @Override
    public Location getStoredLocation(long maxAge) {
        Location location = lastLocation;
        // A missing or stale fix triggers a new network fetch, so this call can block and can
        // still return null.
        return isStale(location, maxAge) ? getLocation() : location;
    }
}
