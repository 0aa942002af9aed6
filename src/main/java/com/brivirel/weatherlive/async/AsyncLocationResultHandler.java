/*
 * Callback pair that receives a found location or the failure cause.
 */
package com.brivirel.weatherlive.async;

import com.brivirel.weatherlive.data.weather.xml.LocationWeatherData;

public interface AsyncLocationResultHandler {
    void onSuccess(LocationWeatherData result);
    void onFailure(Throwable e);
}
