/*
 * Defines the single callback through which weather data, or null, is delivered.
 */
package com.brivirel.weatherlive.wearable.watchface;

import com.brivirel.weatherlive.wearable.common.data.WeatherData;

public interface WeatherDataCallback {
    /**
     * Receives null when no item exists or reading failed, as DataItemCallback shows.
     */
    void onWeatherData(WeatherData data);
}
