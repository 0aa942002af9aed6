/*
 * Adapts WeatherDataCallback so that received weather data goes straight into a WatchFaceEngine.
 */
package com.brivirel.weatherlive.wearable.watchface;

import com.brivirel.weatherlive.wearable.common.data.WeatherData;

class EngineDataListener implements WeatherDataCallback
{
    final WatchFaceEngine engine;

    EngineDataListener(WatchFaceEngine engine)
    {
        this.engine = engine;
    }

    @Override
    public void onWeatherData(WeatherData data)
    {
        // Passes null through unchanged; updateWeather accepts null and falls back to a random
        // background.
        engine.updateWeather(data);
    }
}
