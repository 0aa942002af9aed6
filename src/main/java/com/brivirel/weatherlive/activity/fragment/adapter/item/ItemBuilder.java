/*
 * Base for builders that append pager rows for one part of a location's weather page. Each keeps
 * the adapter and location it was created with. Callers check isApplicable before calling
 * addItems.
 */
package com.brivirel.weatherlive.activity.fragment.adapter.item;

import android.location.Location;

import com.brivirel.weatherlive.activity.fragment.WeatherPagerAdapter;
import com.brivirel.weatherlive.data.weather.LocationWeather;
import com.brivirel.weatherlive.data.weather.WeatherUtils;

import java.util.List;

public abstract class ItemBuilder {

  private boolean initialized = false;
  private WeatherPagerAdapter adapter;
  private Location location;

  ItemBuilder(final WeatherPagerAdapter adapter, final Location location) {
    this.adapter = adapter;
    this.location = location;
  }

  public Location getLocation() {
    return location;
  }

  public WeatherPagerAdapter getAdapter() {
    return adapter;
  }

  /**
   * By default a builder applies only once weather is loaded. Subclasses narrow this by combining
   * their own checks with super.
   */
  public boolean isApplicable(final LocationWeather locationWeather) {
    return WeatherUtils.isLoaded(locationWeather);
  }

  public abstract void addItems(final LocationWeather locationWeather,
                                final List<WeatherPagerAdapter.WeatherItem> items);
}
