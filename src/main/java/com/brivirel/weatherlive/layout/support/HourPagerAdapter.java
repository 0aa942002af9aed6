/*
 * Binds hourly forecasts to the shared forecast pager: pages are hour pages, and the hour taken
 * from the current weather is the item the base adapter searches for to pick the selected page.
 */
package com.brivirel.weatherlive.layout.support;

import android.content.Context;

import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.HourWeather;
import com.brivirel.weatherlive.layout.forecast.PanelLayoutForecastHourPage;

public class HourPagerAdapter extends ForecastPagerAdapter<PanelLayoutForecastHourPage, HourWeather> {

  public HourPagerAdapter(Context context, int itemsPerPage) {
    super(context, itemsPerPage);
  }

  @Override
  protected HourWeather extractItem(CurrentWeather weatherData) {
    return weatherData.getHourWeather();
  }

  @Override
  protected PanelLayoutForecastHourPage createPage(Context context) {
    return new PanelLayoutForecastHourPage(context);
  }
}
