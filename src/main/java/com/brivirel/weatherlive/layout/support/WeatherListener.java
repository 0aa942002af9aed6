/*
 * Receives weather data and a weather parameter for display, and is asked to refresh.
 */
package com.brivirel.weatherlive.layout.support;

import com.brivirel.weatherlive.data.param.WeatherParam;
import com.brivirel.weatherlive.data.weather.WeatherUtils;

public interface WeatherListener {

  void setWeatherData(WeatherUtils properties);

  void refresh();

  void setupWeatherParam(WeatherParam weatherParam);
}
