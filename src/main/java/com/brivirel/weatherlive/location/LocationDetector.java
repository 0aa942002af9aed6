package com.brivirel.weatherlive.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.brivirel.common.util.HttpUtils;

import java.io.IOException;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Latest best location detection utility
 * 
 */
public class LocationDetector
{
    /**
     * Provider name set on locations built from the GeoIP lookup, so callers can tell them apart
     * from GPS or network fixes.
     */
    public static final String PROVIDER_GEOIP = "GEOIP";

    private static final String TAG = LocationDetector.class.getSimpleName();

    LocationManager mLocationManager;

    Timer mTimer = new Timer();

    boolean mIsGPSPresent;

    TimedLocationListener mLocationListener;

    public LocationDetector(Context ctx)
    {
        mLocationManager = (LocationManager)ctx.getSystemService(Context.LOCATION_SERVICE);
        mIsGPSPresent = ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
        mLocationListener = new TimedLocationListener(mLocationManager);
    }
    
    /**
     * Not read anywhere in this class; a TTL of -1 makes any fix with a past timestamp count as
     * outdated.
     */
    private static final long TTL_UNLIMITED = -1L;
    /**
     * Three hours in milliseconds: 1000 * 60 * 60 * 3 = 10,800,000.
     */
    private static final long DEFAULT_LAST_KNOWN_LOCATION_TTL = 1000 * 60 * 60 * 3;
    
    public Location getCurrentBestLocation()
    {
        return getCurrentBestLocation(DEFAULT_LAST_KNOWN_LOCATION_TTL);
    }
    /**
     * Tries to perform fast location detect, based on last know location, without resorting to remote services
     * 
     * @return Latest know best location
     */
    public Location getCurrentBestLocation(long lastKnownLocationTTL)
    {
    	Location location = null;

        boolean isOutdated;
        Location networkLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        Location gpsLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        final long now = System.currentTimeMillis();
        if (networkLocation != null || gpsLocation != null) {
            // a locationupdate is considered 'old' if its older than the configured
            // update interval. this means, we didn't get a
            // update from this provider since the last check
            if (isBetterLocation(networkLocation, gpsLocation)) {
                // Example: a fix taken 4 hours ago with the default 3-hour TTL gives 14,400,000 >
                // 10,800,000, so it is outdated.
                isOutdated = (now - networkLocation.getTime() > lastKnownLocationTTL);
                Log.d(TAG, "Is Last Known location outdated: " + isOutdated);
                location = (isOutdated) ? null : networkLocation;
            } else {
                isOutdated = (now - gpsLocation.getTime() > lastKnownLocationTTL);
                Log.d(TAG, "Is Last Known location outdated: " + isOutdated);
                location = (isOutdated) ? null : gpsLocation;
            }
        }
        return location;
    }

	/**
    * Tries to perform fast location detection,
     *  based on last known location from the NETWORK_PROVIDER only
	 *
     * @return  Latest know location from network provider
	 */
	public Location getBestNetworkLocation(long lastKnownLocationTTL)
    {
    	Location location = null;
        Location networkLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        final long now = System.currentTimeMillis();

        if (networkLocation != null)
        {
            Log.d(TAG, "Network location time is:" + new Date(networkLocation.getTime()).toString());

        	location = (now - networkLocation.getTime() > lastKnownLocationTTL) ? null : networkLocation;
        }
        else
            Log.d(TAG, "Network location is null: ");

        return location;
    }

    public boolean isGPSEnabled()
    {
        return mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public boolean isNetworkEnabled()
    {
        return mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Obtains current location. First it tries to issue a location update with default GPS/Network
     * providers. If fails, resorts to an external GeoIP location service.
     *
     * @param gpstimeout GPS timeout before falling back to GeoIP
     * @return Current device location, or null if all measures fail
     * @throws IOException
     * @throws JSONException
     */
    public Location getCurrentLocation(long gpstimeout) throws IOException, JSONException
    {
            return getCurrentLocation(gpstimeout, true, DEFAULT_LAST_KNOWN_LOCATION_TTL);
    }

    /**
     * Obtains current location. First it tries available GPS/Network providers. If fails, it can
     * optionally obtain the value from external GeoIP location service.
     *
     * @param isCheckGeoIPLocation Specifies if it should fall to external GeoIP lookup
     * @return Current device location, or null if all measures fail
     * @throws IOException
     * @throws JSONException
     */
    public Location getCurrentLocation(long gpstimeout, boolean isCheckGeoIPLocation,long lastKnownLocationTTL) throws IOException, JSONException
    {
        Log.v(TAG, "Starting location detect");
        Location ret = null;
        // A fresh listener per call, so the timeout and cancel flags from an earlier call never
        // carry over.
        TimedLocationListener listener = new TimedLocationListener(mLocationManager);
        // GPS counts only if the hardware feature exists and the provider is switched on.
        boolean isGPSEnabled = mIsGPSPresent && isGPSEnabled();
        boolean isNetworkEnabled = isNetworkEnabled();
        Log.v(TAG, "GPS enabled:" + isGPSEnabled + ", Network enabled:" + isNetworkEnabled);

        if(isGPSEnabled)
            ret = getCurrentBestLocation(lastKnownLocationTTL);
        else
            ret = getBestNetworkLocation(lastKnownLocationTTL);
        
        Log.v(TAG, "Location detected:" + ret);
        // Start accurate GPS location lookup
        if (ret == null && isGPSEnabled)
        {
            Log.v(TAG, "Starting gps");
            GPSTimeoutTask ttask = new GPSTimeoutTask(listener);
            // The timer thread sets the timeout flag after gpstimeout ms, which ends the wait loop
            // in getGPSLocation.
            mTimer.schedule(ttask, gpstimeout);
            // Blocks the calling thread until a fix arrives or the timeout fires, so this must not
            // run on the main looper that delivers the updates.
            ret = listener.getGPSLocation();
            Log.v(TAG, "Location after gps is:" + ret);
        }
        // Reached when GPS is off, or the GPS wait timed out without a fix; needs network access.
        if (ret == null && isCheckGeoIPLocation) ret = listener.getGeoIPLocation();

        return ret;
    }

    /**
     * 36,000 ms = 36 seconds; fixes further apart than this are compared by age alone.
     */
    private static final int SPOIL_TIME = 36000;

    /**
     * Determines whether one Location reading is better than the current Location fix
     *
     * @param location The new Location that you want to evaluate
     * @param currentBestLocation The current Location fix, to which you want to compare the new one
     * @return Whether newer location is better than older one
     */
    public static boolean isBetterLocation(Location location, Location currentBestLocation)
    {
        boolean isBetter;

        if (currentBestLocation == null) {
            // A new location is always better than no location
            isBetter = true;
        }
        else if(location == null)
            isBetter = false;
        else
        {
            // Check whether the new location fix is newer or older
            long timeDelta = location.getTime() - currentBestLocation.getTime();
            boolean isSignificantlyNewer = timeDelta > SPOIL_TIME;
            boolean isSignificantlyOlder = timeDelta < -SPOIL_TIME;
            boolean isNewer = timeDelta > 0;

            // If more than the spoil time has passed since the current location, use the new location
            // because the user has likely moved
            if (isSignificantlyNewer) 
                isBetter = true;
            else if (isSignificantlyOlder) 
                isBetter = false;
            else {
	            // more accurate reponses should be considered better
	            // this also applies to cell responses that get better accuracy as triangulation happens
	            int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
	            // figure out if this update is more accurate than the previous fix
	            boolean isLessAccurate = accuracyDelta > 0;
	            boolean isMoreAccurate = accuracyDelta < 0;
	            // figure out if the accuracy is "significantly" less than the previous fix - the 'significant' distance is
	            // 200m
	            boolean isSignificantlyLessAccurate = accuracyDelta > 200;

	            boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());

	            // if it's a lot less accurate, don't assume it is better
	            if (isMoreAccurate) {
	            	isBetter = true;
	            } else if (isNewer && !isLessAccurate) {
	            	isBetter = true;
	            } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
	            	isBetter = true;
	            } else
	            	isBetter = false;
            }
        }
        return isBetter;
    }

    private static boolean isSameProvider(String provider1, String provider2)
    {
        if (provider1 == null)
            return provider2 == null;

        return provider1.equals(provider2);
    }

    static class TimedLocationListener implements LocationListener
    {
        private LocationManager mLocationManager;

        /**
         * Volatile because the main looper, the timer thread and the waiting thread all read or
         * write these fields.
         */
        private volatile Location mGPSLocation;
        private volatile boolean mIsGPSTimeoutHit = false;
        private volatile boolean mIsCanceled = false;

        public TimedLocationListener(LocationManager manager)
        {
            mLocationManager = manager;
        }

        public Location getGPSLocation()
        {
            // Updates arrive on the main looper, so the caller's thread is free to poll below.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this, Looper.getMainLooper());
            // active wait for gps timeout or location changed
            while(!mIsGPSTimeoutHit && !mIsCanceled && mGPSLocation==null)
                try
                {
                    synchronized (this)
                    {
                        this.wait(300);
                    }
                }
                catch (InterruptedException e)
                {}
            return mGPSLocation;
        }

        public Location getGeoIPLocation() throws IOException, JSONException
        {
            Location ret = null;
            JSONObject locobj = HttpUtils.toJSONResult(HttpUtils.doRemoteGet("http://freegeoip.net/json/"));
            // Returns null instead of throwing when the response lacks either coordinate.
            if (locobj.has("longitude") && locobj.has("latitude"))
            {
                ret = new Location(PROVIDER_GEOIP);
                ret.setLatitude(locobj.getDouble("latitude"));
                ret.setLongitude(locobj.getDouble("longitude"));
            }
            return ret;
        }

        public void onGPSWaitTimeout()
        {
            // Stops GPS updates so the listener is not left registered after the wait ends.
            mLocationManager.removeUpdates(this);
            mIsGPSTimeoutHit = true;
            Log.v(TAG,"Handler done");
        }

        @Override
        public void onProviderDisabled(String provider) {}

        @Override
        public void onProviderEnabled(String provider) {}

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {}

        @Override
        public void onLocationChanged(Location loc)
        {
            mGPSLocation = loc;
            // Unregisters after the first fix; only one location is wanted per call.
            mLocationManager.removeUpdates(this);
        }
    }

    static class GPSTimeoutTask extends TimerTask
    {
        TimedLocationListener mListener;

        GPSTimeoutTask(TimedLocationListener listener)
        {
            mListener = listener;
        }

        @Override
        public void run()
        {
            mListener.onGPSWaitTimeout();
        }
    }
}
