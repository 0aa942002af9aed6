package com.brivirel.weatherlive.location;

import android.location.Location;

/**
 * One source of the device location.
 */
public interface LocationProvider {
    /**
     * BaseLocationProvider's default implementation does nothing here.
     */
    void start();

    void stop();

    /** A fresh fix, waiting for it if needed; null when none comes. */
    Location getLocation();

    /** A fix at most maxAge ms old; null when there is none. */
    Location getCachedLocation(long maxAge);
}
