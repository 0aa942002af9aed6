/*
 * Gets fixes from the platform LocationManager, using GPS when it is usable and the network
 * provider otherwise. fetchLocation blocks the caller while a new thread with its own Looper
 * listens for updates and quits on the first fix or after the timeout. getStoredLocation weighs
 * the last known network and GPS fixes with isBetterLocation and returns the chosen one unless it
 * is stale.
 */
package com.brivirel.weatherlive.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.brivirel.weatherlive.support.LocationPermissions;

import timber.log.Timber;

class LocationManagerProvider extends BaseLocationProvider {

    private Context context;
    private LocationManager locationManager;
    private boolean gpsAvailable;

    public LocationManagerProvider(Context context) {
        this.context = context;
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        // The hardware check is done once; permission and enabled state are rechecked on every
        // isGpsUsable call.
        gpsAvailable = this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
    }

    @Override
    public Location fetchLocation(long timeout) {
        SingleProviderListener listener = new SingleProviderListener(timeout);
        Thread thread = new Thread(listener);
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException ex) {

        }
        // Null when no fix arrived before the timeout, when no source was usable, or when an
        // interrupted join returns before the listener finishes.
        return listener.getLocation();
    }

    public boolean isGpsUsable() {
        // GPS also needs fine-location permission, while the network provider needs only coarse.
        return gpsAvailable && LocationPermissions.hasFineLocation(context) && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private class SingleProviderListener implements LocationListener, Runnable {
        private long timeout;
        private Looper looper;
        private Location location;

        public SingleProviderListener(long timeout) {
            this.timeout = timeout;
        }

        private void quitLooper() {
            if (looper!=null) {
                looper.quit();
            }
        }

        public Location getLocation() {
            return location;
        }

        @Override
        public void onLocationChanged(Location location) {
            this.location = location;
            quitLooper();
        }

        @Override
        public void onProviderDisabled(String provider) {
            Timber.d("Location provider %s disabled", provider);
        }

        @Override
        public void onProviderEnabled(String provider) {
            Timber.d("Location provider %s enabled", provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Timber.d("Location provider %s status changed: %d", provider, status);
        }

        @Override
        public void run() {
            // With neither source usable the thread ends at once and fetchLocation returns null.
            if (!isGpsUsable() && !isNetworkUsable()) {
                return;
            }
            // The Looper lets this thread receive the listener callbacks and back the timeout
            // Handler.
            if (Looper.myLooper()==null) {
                Looper.prepare();
            }
            looper = Looper.myLooper();
            String providerName = isGpsUsable() ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            // minTime 0 and minDistance 0 ask for every update, but only the first is kept because
            // it quits the loop.
            locationManager.requestLocationUpdates(providerName, 0, 0f, this);
            Runnable r = () -> quitLooper();
            Handler h = new Handler();
            h.postDelayed(r, timeout);
            Looper.loop();
            h.removeCallbacks(r);
            locationManager.removeUpdates(this);
        }
    }

    /**
     * Decides whether location should replace currentBestLocation. A null current always loses,
     * and after that a null candidate loses. getTime is in milliseconds, so the 10*60*60 threshold
     * is 36,000 ms: a candidate 40 s newer wins outright, and one 40 s older loses outright.
     * Inside that window, accuracy and provider decide.
     */
    public boolean isBetterLocation(Location location, Location currentBestLocation) {
        if (currentBestLocation == null) {
            return true;
        }
        if (location == null) {
            return false;
        }

        long timeDelta = location.getTime() - currentBestLocation.getTime();
        boolean muchNewer = timeDelta > 10*60*60;
        boolean muchOlder = timeDelta < -10*60*60;
        boolean newer = timeDelta > 0;
        if (muchNewer) {
            return true;
        } else if (muchOlder) {
            return false;
        }
        // getAccuracy is a radius in metres, where lower is better. The difference is truncated to
        // int, so 20.0 against 20.7 gives 0 and counts as neither more nor less accurate.
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean lessAccurate = accuracyDelta > 0;
        boolean moreAccurate = accuracyDelta < 0;
        boolean significantlyLessAccurate = accuracyDelta > 200;

        boolean isFromSameProvider = stringsEqual(location.getProvider(), currentBestLocation.getProvider());

        // Checked in this order: a more accurate fix wins even if older; a newer fix wins if it is
        // not less accurate; a newer fix up to 200 m worse wins only from the same provider. E.g.
        // a newer network fix 150 m worse than a GPS fix loses.
        if (moreAccurate) {
            return true;
        } else if (newer && !lessAccurate) {
            return true;
        } else if (newer && !significantlyLessAccurate && isFromSameProvider) {
            return true;
        }
        return false;
    }

    /**
     * Null-safe equality; two null provider names count as equal.
     */
    private boolean stringsEqual(String x, String y) {
        if (x==null) {
            return y==null;
        }
        return x.equals(y);
    }

    public boolean isNetworkUsable() {
        return LocationPermissions.hasCoarseLocation(context) && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public Location getStoredLocation(long maxAge) {
        // Each last-known fix is read only when its provider is usable, so missing permission
        // gives null instead of a query.
        Location networkLocation = isNetworkUsable() ? locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) : null;
        Location gpsLocation = isGpsUsable() ? locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;

        // With only a GPS fix, isBetterLocation(null, gps) is false and the GPS branch decides;
        // with only a network fix, isBetterLocation(network, null) is true.
        if (networkLocation==null && gpsLocation == null) {
            return null;
        }
        // a stale network fix falls back to the gps fix
        if(isBetterLocation(networkLocation, gpsLocation) && !isStale(networkLocation, maxAge)) {
            return networkLocation;
        }
        return isStale(gpsLocation, maxAge) ? null : gpsLocation;
    }
}
