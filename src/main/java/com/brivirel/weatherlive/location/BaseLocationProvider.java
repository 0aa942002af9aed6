package com.brivirel.weatherlive.location;

import android.location.Location;
import android.os.SystemClock;

/**
 * A provider that answers fresh requests with one fix fetched within a timeout, and cached
 * requests with its last stored fix.
 */
abstract class BaseLocationProvider implements LocationProvider {

    /** How long getLocation waits for a fresh fix. */
    static final long FETCH_TIMEOUT = 15000;

    public abstract Location fetchLocation(long timeout);

    public abstract Location getStoredLocation(long maxAge);

    /**
     * Start and stop do nothing unless a subclass overrides them.
     */
    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public Location getLocation() {
        return fetchLocation(FETCH_TIMEOUT);
    }

    @Override
    public Location getCachedLocation(long maxAge) {
        return getStoredLocation(maxAge);
    }

    /** A missing fix counts as stale. */
    protected boolean isStale(Location location, long maxAge) {
        if (location == null) {
            return true;
        }
        // The elapsed-realtime clock is preferred because wall-clock changes do not affect it. For
        // example, 2,000,000,000 ns gives 2000 ms. Fixes without it fall back to getTime.
        long age = location.getElapsedRealtimeNanos() > 0
                ? (SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos()) / 1000000L
                : System.currentTimeMillis() - location.getTime();
        // A fix whose age equals maxAge still counts as fresh.
        return age > maxAge;
    }
}
