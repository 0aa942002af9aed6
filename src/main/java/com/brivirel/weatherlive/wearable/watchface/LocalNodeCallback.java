package com.brivirel.weatherlive.wearable.watchface;

import com.brivirel.weatherlive.wearable.data.WearNotificationUri;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

/**
 * Once the local node lookup completes, reads the stored notification data items; the node result
 * itself is not used.
 */
final class LocalNodeCallback implements ResultCallback<NodeApi.GetLocalNodeResult> {
    final GoogleApiClient client;
    final WeatherSync.WeatherListener listener;

    LocalNodeCallback(GoogleApiClient client, WeatherSync.WeatherListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onResult(NodeApi.GetLocalNodeResult nodeResult) {
        Wearable.DataApi.getDataItems(client, WearNotificationUri.NOTIFICATION_URI).setResultCallback(new WeatherSync.DataItemCallback(listener));
    }
}
