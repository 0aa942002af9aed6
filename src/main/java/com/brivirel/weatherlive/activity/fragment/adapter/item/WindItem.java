/*
 * Builds the wind block: a header titled with the wind string, then one wind card holding the
 * whole LocationWeather. CategorySection for the WIND type supplies the base applicability.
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

public class WindItem extends CategorySection {

  WindItem(final WeatherPagerAdapter adapter, final Location location) {
    super(UserSettings.DataBlockType.WIND, adapter, location);
  }

  @Override
  public void addItems(final LocationWeather locationWeather,
                       final List<WeatherPagerAdapter.WeatherItem> items) {
    // wind
    items.add(new WeatherPagerAdapter.WeatherItem(R.layout.item_header,
        new HeaderItem(R.string.wind)));
    // The card directly follows its header. ItemDiffCallback's default set includes item_wind, so
    // this card rebinds on every diff that uses that set.
    items.add(new WeatherPagerAdapter.WeatherItem(R.layout.item_wind,
        new DefaultWeatherItem(locationWeather)));
  }
}
