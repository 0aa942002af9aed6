/*
 * Adds the precipitation block to the weather list: a header row titled with the precipitation
 * string, then one row that carries the whole LocationWeather for the precipitation layout.
 * isApplicable is not overridden, so the inherited check alone decides whether the block appears.
 */
package com.brivirel.weatherlive.activity.fragment.adapter.item;

import android.location.Location;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.activity.fragment.WeatherPagerAdapter;
import com.brivirel.weatherlive.activity.fragment.items.HeaderItem;
import com.brivirel.weatherlive.activity.fragment.items.WeatherItem;
import com.brivirel.weatherlive.data.weather.LocationWeather;

import java.util.List;

public class PrecipitationSection extends CategorySection {

    PrecipitationSection(WeatherPagerAdapter adapter, Location location) {
        super(UserSettings.DataBlockType.PRECIPITATION, adapter, location);
    }

    @Override
    public void addItems(LocationWeather weather, List<WeatherPagerAdapter.WeatherItem> items) {
        items.add(new WeatherPagerAdapter.WeatherItem(R.layout.item_header, new HeaderItem(R.string.precipitation)));
        items.add(new WeatherPagerAdapter.WeatherItem(R.layout.item_precipitation, new WeatherItem(weather)));
    }
}
