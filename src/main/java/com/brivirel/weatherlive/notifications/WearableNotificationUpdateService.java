/*
 * Pushes the latest hour-by-hour forecast to connected wearables through the Wearable data layer,
 * or deletes the shared item when there is no data. The client is built once per service instance
 * in onCreate. It is connected and disconnected around each intent on the worker thread. The
 * callbacks stay empty because the connection is made synchronously with blockingConnect.
 */
package com.brivirel.weatherlive.notifications;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.brivirel.weatherlive.data.weather.WeatherData;
import com.brivirel.weatherlive.data.weather.WeatherManager;
import com.brivirel.weatherlive.data.weather.WeatherType;
import com.brivirel.weatherlive.wearable.common.WearNotificationUris;
import com.brivirel.weatherlive.wearable.common.serialization.WearDataSerializer;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import app.logging.AppLogger;

import java.util.concurrent.TimeUnit;

public class WearableNotificationUpdateService extends IntentService implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private GoogleApiClient apiClient;

    public WearableNotificationUpdateService() {
        super("WearableNotificationUpdateService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Waits at most 100 ms; if the client is not connected by then, the intent is skipped
        // without a retry.
        apiClient.blockingConnect(100, TimeUnit.MILLISECONDS);
        if (apiClient.isConnected()) {
            try {
                syncWeatherData();
            } catch (Error | Exception e) {
                AppLogger.error(e, e.getMessage());
            }
            // Reached after every sync attempt on a connected client, including failed ones, since
            // errors are caught above.
            apiClient.disconnect();
        }
    }

    private void syncWeatherData() {
        WeatherData weatherData = WeatherManager.getInstance().getWeatherData(WeatherType.HOUR_BY_HOUR_FULL_FORECAST);
        if (weatherData == null) {
            // With no data, the items at the notification URI are removed rather than left holding
            // older weather.
            Wearable.DataApi.deleteDataItems(apiClient, WearNotificationUris.notificationUri).await();
        } else {
            // Both data calls block on await, which runs on the intent worker thread. The weather
            // bytes are passed through the wear serializer and stored under a single key.
            PutDataMapRequest dataMap = PutDataMapRequest.create("/wear_notification");
            byte[] bytes = WearDataSerializer.serialize(weatherData.toBytes());
            dataMap.getDataMap().putByteArray("WeatherData", bytes);
            PutDataRequest request = dataMap.asPutDataRequest();
            Wearable.DataApi.putDataItem(apiClient, request).await();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        //nothing to do
    }

    @Override
    public void onConnectionSuspended(int i) {
        //nothing to do
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        //nothing to do
    }
}
