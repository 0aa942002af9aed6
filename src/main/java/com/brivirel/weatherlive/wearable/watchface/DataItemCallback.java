/*
 * Turns the result of a data-item query into a single WeatherData and hands it to a
 * WeatherDataCallback. Only the first item in the buffer is read: its DataMap's "WeatherData" byte
 * array is deserialized with WeatherData.CREATOR. An empty buffer, or anything thrown while
 * reading, is reported as null, and the buffer is always released afterwards.
 */
package com.brivirel.weatherlive.wearable.watchface;

import com.brivirel.weatherlive.wearable.common.data.WeatherData;
import com.brivirel.weatherlive.wearable.common.util.ParcelableSerializer;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;

class DataItemCallback implements ResultCallback<DataItemBuffer>
{
    private final WeatherDataCallback callback;

    public DataItemCallback(WeatherDataCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void onResult(DataItemBuffer result)
    {
        try
        {
            // Any items after the first are ignored; for example, a buffer of count 3 yields only
            // item 0.
            if (result.getCount() > 0)
            {
                DataMapItem dataItem = DataMapItem.fromDataItem(result.get(0));
                DataMap dataMap = dataItem.getDataMap();

                WeatherData weatherData = (WeatherData) ParcelableSerializer.deserialize(
                        dataMap.getByteArray("WeatherData"),
                        WeatherData.CREATOR);
                callback.onWeatherData(weatherData);
            }
            else
            {
                callback.onWeatherData(null);
            }
        }
        catch (Exception | Error e)
        {
            callback.onWeatherData(null);
        }
        finally
        {
            // Runs on every path, including after a callback throws, so the buffer is never left
            // unreleased.
            result.release();
        }
    }
}
