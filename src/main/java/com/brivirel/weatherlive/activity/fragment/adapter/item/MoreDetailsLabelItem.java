/*
 * Appends one label row carrying the more-details string. CompositeItemBuilder places it after a
 * leading report or at the top of the enabled blocks. It applies whenever weather is loaded.
 */
package com.brivirel.weatherlive.activity.fragment.adapter.item;

import android.location.Location;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.fragment.WeatherPagerAdapter;
import com.brivirel.weatherlive.activity.fragment.items.LabelItem;
import com.brivirel.weatherlive.data.weather.LocationWeather;

import java.util.List;

public class MoreDetailsLabelItem extends ItemBuilder {

  MoreDetailsLabelItem(final WeatherPagerAdapter adapter, final Location location) {
    super(adapter, location);
  }

  @Override
  public void addItems(final LocationWeather locationWeather,
                       final List<WeatherPagerAdapter.WeatherItem> items) {
    // More details label
    items.add(new WeatherPagerAdapter.WeatherItem(R.layout.item_label,
        new LabelItem(R.string.scroll_label_more_details)));
  }
}
