/*
 * Adds the visibility block: a visibility header and a single row carrying the LocationWeather.
 * The block is placed only when the inherited check passes and WeatherUtils finds visibility data
 * for the location.
 */
package com.brivirel.weatherlive.activity.fragment.adapter.item;

import android.location.Location;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.activity.fragment.WeatherPagerAdapter;
import com.brivirel.weatherlive.activity.fragment.items.HeaderItem;
import com.brivirel.weatherlive.activity.fragment.items.WeatherItem;
import com.brivirel.weatherlive.data.weather.LocationWeather;
import com.brivirel.weatherlive.data.weather.WeatherUtils;

import java.util.List;

public class VisibilitySection extends CategorySection {

    VisibilitySection(WeatherPagerAdapter adapter, Location location) {
        super(UserSettings.DataBlockType.VISIBILITY, adapter, location);
    }

    @Override
    public void addItems(LocationWeather weather, List<WeatherPagerAdapter.WeatherItem> items) {
        items.add(new WeatherPagerAdapter.WeatherItem(R.layout.item_header, new HeaderItem(R.string.visibility)));
        items.add(new WeatherPagerAdapter.WeatherItem(R.layout.item_visibility, new WeatherItem(weather)));
    }

    @Override
    public boolean isApplicable(LocationWeather weather) {
        // The base check runs first; WeatherUtils.hasVisibility is consulted only when it passes,
        // and a false from either excludes the section.
        return super.isApplicable(weather) && WeatherUtils.hasVisibility(weather);
    }
}
