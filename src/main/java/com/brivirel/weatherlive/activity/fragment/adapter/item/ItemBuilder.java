package com.brivirel.weatherlive.activity.fragment.adapter.item;

import android.location.Location;

import com.brivirel.weatherlive.activity.fragment.WeatherPagerAdapter;
import com.brivirel.weatherlive.data.weather.LocationWeather;
import com.brivirel.weatherlive.data.weather.WeatherUtils;

import java.util.List;

/**
 * Base for one block of pager rows; a builder adds rows only when isApplicable is true.
 */
public abstract class ItemBuilder {

  private boolean initialized = false;
  private WeatherPagerAdapter fragment;
  private Location location;

  ItemBuilder(final WeatherPagerAdapter fragment, final Location location) {
    this.fragment = fragment;
    this.location = location;
  }

  public Location getLocation() {
    return location;
  }

  public WeatherPagerAdapter getFragment() {
    return fragment;
  }

  /**
   * By default a block applies only when the weather has data; overrides should keep this check.
   */
  public boolean isApplicable(final LocationWeather locationWeather) {
    return WeatherUtils.isLoaded(locationWeather);
  }

  public abstract void addItems(final LocationWeather locationWeather,
                                final List<WeatherPagerAdapter.WeatherItem> items);
}
