/*
 * Binds day forecasts to the shared forecast pager: each page is a day page, and the day taken
 * from the current weather is the item the base adapter searches for to find the selected page.
 */
package com.brivirel.weatherlive.layout.support;

import android.content.Context;

import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.DayWeather;
import com.brivirel.weatherlive.layout.forecast.PanelLayoutForecastDayPage;

public class DayPagerAdapter extends ForecastPagerAdapter<PanelLayoutForecastDayPage, DayWeather> {

  public DayPagerAdapter(Context context, int itemsPerPage) {
    super(context, itemsPerPage);
  }

  @Override
  protected DayWeather extractItem(CurrentWeather weatherData) {
    return weatherData.getDayWeather();
  }

  @Override
  protected PanelLayoutForecastDayPage createPage(Context context) {
    return new PanelLayoutForecastDayPage(context);
  }

}
