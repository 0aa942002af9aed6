/*
 * Adds the UV block, a header and one row carrying the weather, only when the data supports a
 * daytime UV reading for the location.
 */
package com.brivirel.weatherlive.activity.fragment.adapter.item;

import android.location.Location;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.activity.fragment.WeatherPagerAdapter;
import com.brivirel.weatherlive.activity.fragment.items.HeaderItem;
import com.brivirel.weatherlive.activity.fragment.items.WeatherItem;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.LocationWeather;
import com.brivirel.weatherlive.data.weather.WeatherUtils;

import java.util.List;

public class UvSection extends CategorySection {

    UvSection(WeatherPagerAdapter adapter, Location location) {
        super(UserSettings.DataBlockType.UV, adapter, location);
    }

    @Override
    public void addItems(LocationWeather weather, List<WeatherPagerAdapter.WeatherItem> items) {
        items.add(new WeatherPagerAdapter.WeatherItem(R.layout.item_header, new HeaderItem(R.string.uv)));
        items.add(new WeatherPagerAdapter.WeatherItem(R.layout.item_uv, new WeatherItem(weather)));
    }

    @Override
    public boolean isApplicable(LocationWeather weather) {
        CurrentWeather cwdb = WeatherUtils.currentWeatherOf(weather);
        // cwdb is looked up before any check, even when the base check fails. Then the base check,
        // WeatherUtils.hasDayUv, a non-null current weather, day data and not a polar day must all
        // hold; short-circuiting means hasDayData and isPolarDay run only on a non-null cwdb.
        return super.isApplicable(weather) && WeatherUtils.hasDayUv(weather)
                && cwdb != null && cwdb.hasDayData() && !cwdb.isPolarDay();
    }
}
