/*
 * Builds the astronomy block: a header row titled with the astronomy string, then one astronomy
 * card wrapping the whole LocationWeather. CategorySection, given the ASTRONOMY type, supplies the
 * base applicability.
 */
package com.brivirel.weatherlive.activity.fragment.adapter.item;

import android.location.Location;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.activity.fragment.WeatherPagerAdapter;
import com.brivirel.weatherlive.activity.fragment.items.HeaderItem;
import com.brivirel.weatherlive.activity.fragment.items.DefaultWeatherItem;
import com.brivirel.weatherlive.data.weather.LocationWeather;

import java.util.List;

public class AstronomyItem extends CategorySection {

  AstronomyItem(final WeatherPagerAdapter adapter, final Location location) {
    super(UserSettings.DataBlockType.ASTRONOMY, adapter, location);
  }

  @Override
  public void addItems(final LocationWeather locationWeather,
                       final List<WeatherPagerAdapter.WeatherItem> items) {
    items.add(new WeatherPagerAdapter.WeatherItem(R.layout.item_header,
        new HeaderItem(R.string.astronomy)));
    // The header is added before the card so the title sits directly above it. Reversing the two
    // adds would put the title below its card.
    items.add(new WeatherPagerAdapter.WeatherItem(R.layout.item_astronomy,
        new DefaultWeatherItem(locationWeather)));
  }
}
