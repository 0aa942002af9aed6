package com.brivirel.weatherlive.search;

import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.data.weather.WeatherUtils;

/**
 * The interface Weather callback.
 */
public interface WeatherCallback {
    /**
     * On location loaded.
     *
     * @param location the location
     */
    void onLocationLoaded(WeatherLocation location);

    /**
     * On weather loaded.
     *
     * @param data the data
     */
    void onWeatherLoaded(WeatherUtils data);

    /**
     * On load error.
     *
     * @param e the e
     */
    void onLoadError(Throwable e);
}
