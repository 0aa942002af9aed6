/*
 * Adds the sea block: a sea header, then one row whose layout depends on the data. The block
 * appears only when WeatherUtils reports sea data for the location and the inherited check also
 * passes.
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

public class SeaSection extends CategorySection {

    SeaSection(WeatherPagerAdapter adapter, Location location) {
        super(UserSettings.DataBlockType.SEA, adapter, location);
    }

    @Override
    public void addItems(LocationWeather weather, List<WeatherPagerAdapter.WeatherItem> items) {
        items.add(new WeatherPagerAdapter.WeatherItem(R.layout.item_header, new HeaderItem(R.string.sea)));
        // Tide data selects the full sea layout and its absence selects the short one; for
        // example, weather with sea data but no tide passes isApplicable and still gets the short
        // row.
        int viewType = WeatherUtils.hasTide(weather) ? R.layout.item_sea_full : R.layout.item_sea_short;
        items.add(new WeatherPagerAdapter.WeatherItem(viewType, new WeatherItem(weather)));
    }

    @Override
    public boolean isApplicable(LocationWeather weather) {
        return super.isApplicable(weather) && WeatherUtils.hasSeaData(weather);
    }
}
