package com.brivirel.common.location;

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
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks a location from the cached network and GPS fixes, then a blocking wait for a live GPS fix,
 * then the caches with no age limit, and finally a lookup by IP address. The first match in that
 * order wins.
 */
public class LocationDetector {
	private static final int SPOIL_TIME = 1000 * 60 * 10; // 10minutes
	
	public static final String PROVIDER_GEOIP = "GEOIP";
	
	/* maximum time last known location is good */
	// 3 hours
	private static final long DEFAULT_LAST_KNOWN_LOCATION_TTL = 1000 * 60 * 60 * 3;
	private static final int LAST_KNOWN_LOCATION_TTL_DISABLED = -1;

	private static final String TAG = LocationDetector.class.getSimpleName();
	LocationManager mLocationManager;
	Timer mTimer = new Timer();
	TimedLocationListener mLocationListener;
	boolean mIsGPSPresent;

	public LocationDetector(Context ctx) {
		mLocationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		mIsGPSPresent = ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
		mLocationListener = new TimedLocationListener(mLocationManager);
	}
	
	public Location getCurrentBestLocation() {
		return getCurrentBestLocation(DEFAULT_LAST_KNOWN_LOCATION_TTL);
	}

	public Location getCurrentBestLocation(final long lastKnownLocationTTL) {
		Location ret = null;

		Location networkLoc = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		Location gpsLoc = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		
		long systemTime = System.currentTimeMillis();
		if (networkLoc != null || gpsLoc != null) {
			if (isBetterLocation(networkLoc, gpsLoc)) {
				// A TTL of -1 turns off the age check, so any cached fix passes. isBetterLocation
				// returned true, so networkLoc is non-null here, because gpsLoc being null is the
				// only way it can return true while networkLoc is null.
				boolean isOutdated = ( (systemTime - networkLoc.getTime()) > lastKnownLocationTTL) && (lastKnownLocationTTL != LAST_KNOWN_LOCATION_TTL_DISABLED);
				Log.d(TAG, "Is Last Known location outdated: " + isOutdated);
				if (!isOutdated) {
					ret = networkLoc;
				}
			} else {
				// This branch is reached only when isBetterLocation returned false, which needs
				// gpsLoc to be non-null.
				boolean isOutdated = ((systemTime - gpsLoc.getTime()) > lastKnownLocationTTL) && (lastKnownLocationTTL != LAST_KNOWN_LOCATION_TTL_DISABLED);
				Log.d(TAG, "Is Last Known location outdated: " + isOutdated);
				if (!isOutdated) {
					ret = gpsLoc;
				}
			}
		}
		return ret;
	}

	public Location getBestNetworkLocation(final long lastKnownLocationTTL) {
		Location ret = null;

		Location networkLoc = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		
		long systemTime = System.currentTimeMillis();
		if (networkLoc != null) {
			boolean isOutdated = ((systemTime - networkLoc.getTime()) > lastKnownLocationTTL) && (lastKnownLocationTTL != LAST_KNOWN_LOCATION_TTL_DISABLED);
			Log.d(TAG, "Is Last Known location outdated: " + isOutdated);
			if (!isOutdated) {
				ret = networkLoc;
			}
		}
		return ret;
	}
	
	public boolean isGPSEnabled() {
		return mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
	
	public Location getCurrentLocation(long gpstimeout) throws IOException, JSONException {
		return getCurrentLocation(gpstimeout, true, DEFAULT_LAST_KNOWN_LOCATION_TTL);
	}
	
	public Location getCurrentLocation(long gpstimeout, boolean isCheckGeoIPLocation, 
			long lastKnownLocationTTL) throws IOException, JSONException {
		TimedLocationListener listener = new TimedLocationListener(mLocationManager);
		// Devices without GPS hardware are treated as GPS disabled, so only the network provider
		// is consulted.
		boolean isGPSEnabled = mIsGPSPresent ? isGPSEnabled() : false;

		Location ret = isGPSEnabled ? getCurrentBestLocation(lastKnownLocationTTL) : getBestNetworkLocation(lastKnownLocationTTL);
		// A fresh listener is used for each call, so a timeout flag set by an earlier call cannot
		// end this wait early.
		if(ret == null && isGPSEnabled) {
			//check for GPS location
			GPSTimeoutTask ttask = new GPSTimeoutTask(listener);
			// The timer sets the timeout flag after gpstimeout ms. getGPSLocation blocks the
			// calling thread until a fix arrives or that flag is set.
			mTimer.schedule(ttask, gpstimeout);
			ret = listener.getGPSLocation();
		}
		if(ret == null) {
			// got no location from regular listener, checking location cache without expiration
			Log.i(TAG, "Checking location cache without expiration");
			// This is a second pass over the same caches. A stale fix is preferred to none before
			// falling back to the network lookup.
			ret = isGPSEnabled ? getCurrentBestLocation(LAST_KNOWN_LOCATION_TTL_DISABLED) : 
				getBestNetworkLocation(LAST_KNOWN_LOCATION_TTL_DISABLED);
		}
		if(ret == null && isCheckGeoIPLocation) {
			// This performs network I/O and can throw IOException or JSONException to the caller.
			ret = listener.getGeoIPLocation();
		}
		return ret;
	}
	
	/** Determines whether one Location reading is better than the current Location fix
	  * @param location  The new Location that you want to evaluate
	  * @param currentBestLocation  The current Location fix, to which you want to compare the new one
	  */
	public static boolean isBetterLocation(Location location, Location currentBestLocation) {
		boolean ret = false;
	    if (currentBestLocation == null) {
	        // A new location is always better than no location
	        ret = true;
	    } else if (location == null) {
	        ret = false;
	    } else {
	    	// Time is in milliseconds. For example, a delta of 700000 is more than SPOIL_TIME
	    	// (600000), so the new fix wins on age alone.
	    	long timeDelta = location.getTime() - currentBestLocation.getTime();
	    	boolean isSignificantlyNewer = timeDelta > SPOIL_TIME;
	    	boolean isSignificantlyOlder = timeDelta < -SPOIL_TIME;
	    	boolean isNewer = timeDelta > 0;
	    	
	    	// If it's been more than ten minutes since the current location, use the new location
	        // because the user has likely moved
	        if (isSignificantlyNewer) {
	            ret = true;
	        // If the new location is more than ten minutes older, it must be worse
	        } else if (isSignificantlyOlder) {
	        	ret = false;
	        } else {
		        // Check whether the new location fix is more or less accurate
		        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
		        boolean isLessAccurate = accuracyDelta > 0;
		        boolean isMoreAccurate = accuracyDelta < 0;
		        // A fix 150 m worse can still win if it is newer and from the same provider. A fix
		        // 250 m worse cannot.
		        boolean isSignificantlyLessAccurate = accuracyDelta > 200;
		
		        // Check if the old and new location are from the same provider
		        boolean isFromSameProvider = isSameProvider(location.getProvider(),
		                currentBestLocation.getProvider());
		
		        // Determine location quality using a combination of timeliness and accuracy
		        if (isMoreAccurate) {
		            ret = true;
		        } else if (isNewer && !isLessAccurate) {
		            ret = true;
		        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
		            ret = true;
		        }
	        }
	    }
	    return ret;
	}
	
	/** Checks whether two providers are the same */
	private static boolean isSameProvider(String provider1, String provider2) {
	    // Two null providers count as the same provider.
	    if (provider1 == null) {
	      return provider2 == null;
	    }
	    return provider1.equals(provider2);
	}

	/**
	 * Fires on the timer thread and releases the GPS wait in the listener.
	 */
	static class GPSTimeoutTask extends TimerTask {
		TimedLocationListener mListener;
		
		GPSTimeoutTask(TimedLocationListener listener) {
			this.mListener = listener;
		}
		
		@Override
		public void run() {
			mListener.onGPSWaitTimeout();
		}		
	}

	/**
	 * The flags and the fix are volatile because they are written on the main looper and timer
	 * threads and read by the thread polling in getGPSLocation.
	 */
	static class TimedLocationListener implements LocationListener {
		private volatile boolean mIsGPSTimeoutHit = false;
		private volatile boolean mIsCanceled = false;
		private volatile Location mGPSLocation;
		private LocationManager mLocationManager;
		
		public TimedLocationListener(LocationManager manager) {
			this.mLocationManager = manager;
		}
		
		public Location getGPSLocation() {
			// Updates are delivered on the main looper. If this method is called on the main
			// thread, the callback cannot run during the wait, and only the timeout ends it.
			mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0f, this, Looper.getMainLooper());
			
			while(!(mIsGPSTimeoutHit || mIsCanceled) && mGPSLocation == null) {
				try {
					synchronized(this) {
						Log.i(TAG,"waiting for GPS location");
						// Polls every 300 ms instead of being notified. An interrupt only restarts
						// the loop and does not stop the wait.
						wait(300);
					}
				} catch (InterruptedException e) {
					//wait underway, ignore it
					continue;
				}
			}
			// Returns null if the timeout or a cancel came first.
			return mGPSLocation;
		}

		/**
		 * Looks up an approximate location for the current IP address via freegeoip.net
		 */
		public Location getGeoIPLocation() throws IOException, JSONException {
			Location ret = null;
			HttpResponse response = HttpUtils.doRemoteGet("http://freegeoip.net/json/");
			JSONObject locobj = HttpUtils.toJSONResult(response);
			
			// Returns null if the response lacks either coordinate. The resulting Location has no
			// time or accuracy set.
			if (locobj.has("longitude") && locobj.has("latitude")) {
				ret = new Location(PROVIDER_GEOIP);
				ret.setLatitude(locobj.getDouble("latitude"));
				ret.setLongitude(locobj.getDouble("longitude"));
			}
			
			return ret;
		}
		
		public void onGPSWaitTimeout() {
			// Unregisters before setting the flag so that no GPS updates outlive the wait.
			mLocationManager.removeUpdates(this);
			mIsGPSTimeoutHit = true;
			Log.v(TAG, "Handler done");
		}
		
		@Override
		public void onLocationChanged(Location loc) {
			mGPSLocation = loc;
			// One fix is enough, so the listener unregisters after the first one.
			mLocationManager.removeUpdates(this);
		}
		@Override
		public void onProviderDisabled(String provider) {
		}
		@Override
		public void onProviderEnabled(String provider) {
		}
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}
}
