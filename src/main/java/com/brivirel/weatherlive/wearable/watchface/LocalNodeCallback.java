/*
 * Once the local node lookup completes, queries the data items under the wear notification URI and
 * passes the buffer to a DataItemCallback that reports to the listener.
 */
package com.brivirel.weatherlive.wearable.watchface;

import com.brivirel.weatherlive.wear.common.WearUri;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

final class LocalNodeCallback implements ResultCallback<NodeApi.GetLocalNodeResult> {
    final GoogleApiClient client;
    final WeatherDataCallback listener;

    LocalNodeCallback(GoogleApiClient client, WeatherDataCallback listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onResult(NodeApi.GetLocalNodeResult nodeResult) {
        // The node result is not read; its arrival only sequences the data query.
        Wearable.DataApi.getDataItems(client, WearUri.WEAR_NOTIFICATION_URI).setResultCallback(new DataItemCallback(listener));
    }
}
