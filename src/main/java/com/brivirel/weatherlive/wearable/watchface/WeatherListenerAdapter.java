/*
 * Forwards weather data from WeatherSync to the watch face engine, which applies it; the data may
 * be null when no valid weather was found.
 */
package com.brivirel.weatherlive.wearable.watchface;

import com.brivirel.weatherlive.wearable.model.WearWeatherData;

class WeatherListenerAdapter implements WeatherSync.WeatherListener {

    final DigitalWatchFaceService.WatchFaceEngine engine;

    WeatherListenerAdapter(DigitalWatchFaceService.WatchFaceEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onWeatherData(WearWeatherData data) {
        engine.applyWeatherData(data);
    }
}
