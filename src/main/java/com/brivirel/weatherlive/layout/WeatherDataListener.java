/*
 * Single-method contract for receiving a weather update as WeatherUtils.
 */
package com.brivirel.weatherlive.layout;

import com.brivirel.weatherlive.data.weather.WeatherUtils;

public interface WeatherDataListener {
    void updateWeather(WeatherUtils utils);
}
