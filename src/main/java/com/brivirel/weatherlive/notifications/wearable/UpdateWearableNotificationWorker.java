/*
 * Runs as a background job that pushes the current hour-by-hour weather to a paired wearable
 * through the Wearable Data API. When no current weather exists, it instead deletes the wearable's
 * notification data. doWork keeps a fixed order: build and block-connect the client, push only if
 * connected, then disconnect. It returns success in every case.
 */
package com.brivirel.weatherlive.notifications.wearable;

import android.content.Context;
import android.os.Bundle;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.brivirel.weatherlive.data.weather.LocationWeather;
import com.brivirel.weatherlive.data.weather.WeatherDbManager;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.wear.common.WearUri;
import com.brivirel.weatherlive.wearable.common.util.ParcelableSerializer;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import app.tracking.Logger2;

import java.util.concurrent.TimeUnit;

public class UpdateWearableNotificationWorker extends Worker implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

  /**
   * Created anew in connectClient on each run; syncNotification and disconnectClient rely on it
   * being set first.
   */
  private GoogleApiClient client;

  public UpdateWearableNotificationWorker(Context appContext, WorkerParameters params) {
    super(appContext, params);
  }

  /**
   * The builder requires these callbacks, but connection is judged with isConnected after
   * blockingConnect rather than through them.
   */
  @Override
  public void onConnected(Bundle bundle) {
    // no op
  }

  @Override
  public void onConnectionFailed(ConnectionResult result) {
    // no op
  }

  @Override
  public void onConnectionSuspended(int i) {
    // no op
  }

  private void pushWeatherData() {
    LocationWeather current = WeatherDbManager.getInstance().createCurrentWeather(WeatherUtils.ForecastType.HOUR_BY_HOUR_FULL_FORECAST);
    if (current == null) {
      // Without current weather, items at the notification URI are deleted so the wearable no
      // longer holds old weather.
      Wearable.DataApi.deleteDataItems(client, WearUri.WEAR_NOTIFICATION_URI).await();
    } else {
      PutDataMapRequest requestMap = PutDataMapRequest.create("/wear_notification");

      // The weather is serialized to bytes under the key WeatherData; await blocks this worker
      // thread until the put completes.
      requestMap.getDataMap().putByteArray("WeatherData", ParcelableSerializer.serialize(current.toWeatherData()));

      PutDataRequest request = requestMap.asPutDataRequest();

      Wearable.DataApi.putDataItem(client, request).await();
    }
  }

  private void disconnectClient() {
    if (client.isConnected()) {
      client.disconnect();
    }
  }

  private void connectClient() {
    client = new GoogleApiClient.Builder(getApplicationContext())
        .addApi(Wearable.API)
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .build();
    // Waits at most 100 ms; if that times out, the client stays unconnected and syncNotification
    // skips the push.
    client.blockingConnect(100, TimeUnit.MILLISECONDS);
  }

  private void syncNotification() {
    if (!client.isConnected()) {
      return;
    }

    // Any throwable from the push is logged to both trackers and swallowed, so disconnectClient
    // still runs afterwards.
    try {
      pushWeatherData();
    } catch (Throwable throwable) {
      Logger2.logException(throwable);
      Crashlytics.logException(throwable);
    }
  }

  @Override
  public Result doWork() {
    connectClient();
    syncNotification();
    disconnectClient();
    return Result.success();
  }
}
