/*
 * Combines several location sources into one provider and asks them in a fixed priority order: the
 * Play services fused provider (only when Play services is available), then the platform
 * LocationManager, then GeoIP. start and stop fan out to every source, and lookups return the
 * first non-null fix. A returned fix that did not come from GeoIP may start a throttled background
 * job that compares it with the GeoIP position; when the two are far apart, the detected
 * coordinates are reverse-geocoded and stored.
 */
package com.brivirel.weatherlive.location;

import android.content.Context;
import android.location.Location;

import bolts.Task;

import com.brivirel.weatherlive.AppConfig;
import com.brivirel.weatherlive.AppPreferences;
import com.brivirel.weatherlive.scale.DeviceConfig;
import com.brivirel.weatherlive.config.Language;
import com.brivirel.weatherlive.data.location.geocoding.ReverseGeocoder;
import com.brivirel.weatherlive.data.location.geocoding.ReverseGeocoderChain;
import com.brivirel.weatherlive.data.weather.WeatherDbManager;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.time.ServerTimeClock;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class CompositeLocationProvider implements LocationProvider {
    /**
     * Insertion order is the priority order used by every lookup loop below.
     */
    private List<LocationProvider> providers = new ArrayList<>();
    /**
     * Also held as separate fields, apart from the list, so GPS status and the GeoIP comparison
     * can reach these two sources directly.
     */
    private LocationManagerProvider locationManagerProvider;
    private GeoIpLocationProvider geoIpProvider;

    public CompositeLocationProvider(Context context) {
        locationManagerProvider = new LocationManagerProvider(context);
        geoIpProvider = new GeoIpLocationProvider();
        if (AppConfig.isGooglePlayAvailable(context)) {
            providers.add(new GmsLocationProvider(context));
        }
        providers.add(locationManagerProvider);
        providers.add(geoIpProvider);
    }

    /**
     * Answers only from the platform provider: GPS hardware, fine-location permission and GPS
     * enabled; Play services is not consulted.
     */
    public boolean isGpsAvailable() {
        return locationManagerProvider.isGpsUsable();
    }

    @Override
    public void start() {
        for (LocationProvider provider : providers) {
            provider.start();
        }
    }

    @Override
    public void stop() {
        for (LocationProvider provider : providers) {
            provider.stop();
        }
    }

    @Override
    public Location getLocation() {
        // The first provider in priority order with a non-null fix wins; null when every provider
        // returns null.
        for (LocationProvider provider : providers) {
            Location ret = provider.getLocation();
            if (ret!=null) {
                Timber.d("Last location from %s: %s", provider.getClass().getSimpleName(), ret.toString());
                return ret;
            }
        }

        return null;
    }

    @Override
    public Location getCachedLocation(long maxAge) {

        // Every provider's getLocation is tried before any getCachedLocation, so a lower-priority
        // provider's current fix beats a higher-priority provider's cached one; maxAge only
        // matters in the second pass.
        Location ret = getLocation();

        if (ret!=null) {
            reportGeoIpDifference(ret);
            return ret;
        }
        for (LocationProvider provider : providers) {
            ret = provider.getCachedLocation(maxAge);
            if (ret!=null) {
                Timber.d("Location get use %s: %s", provider.getClass().getSimpleName(), ret.toString());
                reportGeoIpDifference(ret);
                return ret;
            }
        }
        return null;
    }

    private void reportGeoIpDifference(Location location) {
        if (location==null) {
            return;
        }
        // A fix that came from GeoIP itself is not compared with GeoIP.
        if (GeoIpLocationProvider.PROVIDER_GEOIP.equals(location.getProvider())) {
            return;
        }
        AppPreferences prefs = AppPreferences.getInstance();
        long nowTs = ServerTimeClock.getCorrectedTimeMillis();
        // A report is due only once corrected server time reaches the last report time plus the
        // check interval; e.g. last report at 1,000,000 ms with a 3,600,000 ms interval blocks
        // until 4,600,000 ms.
        if (nowTs < prefs.getLatLonReportTime() + prefs.getLatLonCheckInterval()) {
            return;
        }

        // Runs off the caller's thread because it performs a GeoIP lookup and reverse geocoding.
        Task.callInBackground(new GeoIpStatisticsTask(location));

    }

    private class GeoIpStatisticsTask implements Callable<Void> {
        private Location location;
        private ReverseGeocoder repository;

        public GeoIpStatisticsTask(Location location) {
            this.location = location;
            repository = new ReverseGeocoderChain();
        }

        @Override
        public Void call() throws Exception {
            AppPreferences prefs = AppPreferences.getInstance();

            long nowTs = ServerTimeClock.getCorrectedTimeMillis();
            // Stamped before any lookup, so even a missing GeoIP fix or a short distance counts as
            // a check and waits a full interval.
            prefs.setLatLonReportTime(nowTs);

            // GeoIP fix accepted under that provider's own maxAge rule for 5000; without one there
            // is nothing to compare.
            Location geoLocation = geoIpProvider.getCachedLocation(5000);
            if (geoLocation==null) {
                return null;
            }
            // distanceTo gives metres; e.g. 12,500 m becomes 12.5 km, and only a distance strictly
            // above the stored threshold goes on to be reported.
            float distKm = location.distanceTo(geoLocation)/1000;
            if (distKm <= prefs.getLatLonReportDist()) {
                return null;
            }

            Timber.d("Send geo ip statistic. Detected location: %s, geo ip location: %s", location.toString(), geoLocation.toString());

            Language lang = DeviceConfig.getInstance().getLanguage();
            WeatherLocation wl = new WeatherLocation(DeviceConfig.getInstance().getLanguage(), location.getLatitude(), location.getLongitude(), true, false, nowTs);
            // The detected coordinates, not the GeoIP ones, are reverse-geocoded; a null result
            // stores nothing.
            WeatherLocation prevLoc = repository.reverseGeocode(lang, wl);

            if (prevLoc!=null) {
                prevLoc.resolve();
                WeatherDbManager.submitLocation(prevLoc);

            }

            return null;
        }
    }


}
