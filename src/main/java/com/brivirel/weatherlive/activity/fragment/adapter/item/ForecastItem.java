/*
 * Adds one forecast row, with no header, that wraps the full LocationWeather. CategorySection for
 * FORECAST supplies the base applicability. CompositeItemBuilder always places this builder right
 * after the pager section.
 */
package com.brivirel.weatherlive.activity.fragment.adapter.item;

import android.location.Location;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.activity.fragment.WeatherPagerAdapter;
import com.brivirel.weatherlive.activity.fragment.items.DefaultWeatherItem;
import com.brivirel.weatherlive.data.weather.LocationWeather;

import java.util.List;

public class ForecastItem extends CategorySection {

  ForecastItem(final WeatherPagerAdapter adapter, final Location location) {
    super(UserSettings.DataBlockType.FORECAST, adapter, location);
  }

  @Override
  public void addItems(final LocationWeather locationWeather,
                       final List<WeatherPagerAdapter.WeatherItem> items) {
    items.add(new WeatherPagerAdapter.WeatherItem(R.layout.item_forecast,
        new DefaultWeatherItem(locationWeather)));
  }
}
