package com.brivirel.weatherlive.widget.weather;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

public class APLLocationManager
{
public static final int STATE_STOPED=0;
public static final int STATE_ACTIVE=1;
public static final int STATE_PAUSED=2;

public static final int PRECISION_FINE=0;
public static final int PRECISION_NORMAL=1;
public static final int PRECISION_COARSE=2;

/**
 * Ten minutes in milliseconds (1000 * 60 * 10 = 600000); fixes further apart than this are judged
 * by age alone.
 */
private static final int SPOIL_TIME = 1000 * 60 * 10;

private LocationManager mServiceLocationManager;

public APLLocationManager(Context inContext)
{
mServiceLocationManager=(LocationManager)inContext.getSystemService(Context.LOCATION_SERVICE);
}

public Location getCurrentBestLocation()
{
Location locationNetwork=mServiceLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
Location locationGPS=mServiceLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
// Network fix is the default; GPS wins only when the network fix is not better, so a null network
// fix with any GPS fix returns the GPS one, and both null returns null.
Location result=locationNetwork;

if(!isBetterLocation(locationNetwork,locationGPS))
{
result=locationGPS;
}

return result;
}

/**
 * Determines whether one Location reading is better than the current Location fix
 * @param location  The new Location that you want to evaluate
 * @param currentBestLocation  The current Location fix, to which you want to compare the new one
 */
public static boolean isBetterLocation(Location location, Location currentBestLocation) {
final boolean result;
    if (currentBestLocation == null) {
        // A new location is always better than no location
        result=true;
    }
	else if(location==null)
	{
		result=false;
	}
	else
	{
    
	// Check whether the new location fix is newer or older
    long timeDelta = location.getTime() - currentBestLocation.getTime();
    boolean isSignificantlyNewer = timeDelta > SPOIL_TIME;
    boolean isSignificantlyOlder = timeDelta < -SPOIL_TIME;
    boolean isNewer = timeDelta > 0;

    // If it's been more than SPOIL_TIME since the current location, use the new location
    // because the user has likely moved
    if (isSignificantlyNewer) {
		result=true;
        // If the new location is more than SPOIL_TIME older, it must be worse
    } 
	else if (isSignificantlyOlder) {
		result=false;
    }
	else
	{
    // Check whether the new location fix is more or less accurate
    int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
    boolean isLessAccurate = accuracyDelta > 0;
    boolean isMoreAccurate = accuracyDelta < 0;
    // A new fix up to 200 metres less accurate may still win when it is newer and from the same
    // provider.
    boolean isSignificantlyLessAccurate = accuracyDelta > 200;

    // Check if the old and new location are from the same provider
    boolean isFromSameProvider = isSameProvider(location.getProvider(),
            currentBestLocation.getProvider());

    // Determine location quality using a combination of timeliness and accuracy
       if (isMoreAccurate) {
		result=true;
        } else if (isNewer && !isLessAccurate) {
            result=true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            result=true;
        } else
		    result=false;
		}
	}
	
	return(result);
}

/** Checks whether two providers are the same */
private static boolean isSameProvider(String provider1, String provider2) {
    // Two null providers count as the same provider.
    if (provider1 == null) {
      return provider2 == null;
    }
    return provider1.equals(provider2);
}

public boolean isGPSEnabled()
{
return(mServiceLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
}

public void requestUpdatesGPS(LocationListener inListener)
{
// Zero minimum time and distance ask for every GPS update the provider delivers.
mServiceLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, inListener);
}

public void cancelUpdatesGPS(LocationListener inListener)
{
// Removes every registration of this listener, not only the GPS one.
mServiceLocationManager.removeUpdates(inListener);
}
}
