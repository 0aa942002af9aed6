/*
 * Fetches the latest weather snapshot from the Wearable Data Layer in a callback chain:
 * requestWeather looks up the local node, LocalNodeCallback then queries the data items, and
 * DataItemCallback decodes the first item and reports it. The listener is given parsed data, or
 * null when there are no items or decoding fails.
 */
package com.brivirel.weatherlive.wearable.watchface;

import com.brivirel.weatherlive.wearable.model.WearWeatherData;
import com.brivirel.weatherlive.wearable.data.parcel.WeatherDataParser;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;

final class WeatherSync {

    public static void requestWeather(GoogleApiClient client, WeatherListener listener) {
        Wearable.NodeApi.getLocalNode(client).setResultCallback(new LocalNodeCallback(client, listener));
    }


    static class DataItemCallback implements ResultCallback<DataItemBuffer> {

        private final WeatherListener listener;

        public DataItemCallback(WeatherListener listener) {
            this.listener = listener;
        }

        @Override
        public void onResult(DataItemBuffer dataItems) {
            try {
                if (dataItems.getCount() > 0) {
                    WearWeatherData weatherData;
                    // Only the first item is decoded; any others are ignored.
                    DataMap dataMap = DataMapItem.fromDataItem(dataItems.get(0)).getDataMap();
                    weatherData = WeatherDataParser.unmarshall(dataMap.getByteArray("WeatherData"), WearWeatherData.CREATOR);
                    listener.onWeatherData(weatherData);
                } else {
                    listener.onWeatherData(null);
                }
            } catch (Exception | Error e) {
                listener.onWeatherData(null);
            } finally {
                // Frees the buffer on every path, as the Data Layer requires.
                dataItems.release();
            }
        }
    }

    public interface WeatherListener {
        void onWeatherData(WearWeatherData data);
    }
}
