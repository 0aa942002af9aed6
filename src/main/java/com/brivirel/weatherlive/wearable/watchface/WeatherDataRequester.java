/*
 * Starts a weather request by looking up the local wearable node and passing the client and
 * callback on to a LocalNodeCallback.
 */
package com.brivirel.weatherlive.wearable.watchface;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

final class WeatherDataRequester
{
    /**
     * Returns at once; the callback is called later, from the pending result of the local-node
     * lookup.
     */
    public static void requestWeather(GoogleApiClient apiClient, WeatherDataCallback callback)
    {
        Wearable.NodeApi
                .getLocalNode(apiClient)
                .setResultCallback(new LocalNodeCallback(apiClient, callback));
    }
}
