package com.brivirel.weatherlive.data.provider;

import android.content.Context;
import android.location.LocationManager;

/**
 * The weather data provider can be chosen for the tracked location only when the device offers a
 * location provider.
 */
public class DataProviderAvailability {

    public static boolean isAvailable(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && !manager.getProviders(false).isEmpty();
    }
}
