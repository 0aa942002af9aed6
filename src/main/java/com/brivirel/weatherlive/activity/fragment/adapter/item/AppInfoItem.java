/*
 * Appends one app info row with no payload. It applies only once weather is loaded and when the
 * build is neither an OEM nor a no-services build.
 */
package com.brivirel.weatherlive.activity.fragment.adapter.item;

import android.location.Location;

import com.brivirel.weatherlive.AppConfig;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.fragment.WeatherPagerAdapter;
import com.brivirel.weatherlive.data.weather.LocationWeather;

import java.util.List;

public class AppInfoItem extends ItemBuilder {

  AppInfoItem(final WeatherPagerAdapter adapter, final Location location) {
    super(adapter, location);
  }

  @Override
  public void addItems(final LocationWeather locationWeather,
                       final List<WeatherPagerAdapter.WeatherItem> items) {
    items.add(new WeatherPagerAdapter.WeatherItem(R.layout.item_app_info, null));
  }

  @Override
  public boolean isApplicable(final LocationWeather locationWeather) {
    // Either build flag hides the row whatever the weather state. AppConfig is read on each call,
    // so the flags are checked again on every rebuild.
    final boolean isHiddenInfoItem = AppConfig.getInstance().isOemBuild()
        || AppConfig.getInstance().isNotServices();
    return super.isApplicable(locationWeather) && !isHiddenInfoItem;
  }
}
