/*
 * Adds the main weather pager row, a single row carrying a DefaultWeatherItem built from the
 * LocationWeather.
 */
package com.brivirel.weatherlive.activity.fragment.adapter.item;

import android.location.Location;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.fragment.WeatherPagerAdapter;
import com.brivirel.weatherlive.activity.fragment.items.DefaultWeatherItem;
import com.brivirel.weatherlive.data.weather.LocationWeather;

import java.util.List;

public class WeatherPagerSection extends ItemBuilder {

    WeatherPagerSection(WeatherPagerAdapter adapter, Location location) {
        super(adapter, location);
    }

    @Override
    public void addItems(LocationWeather weather, List<WeatherPagerAdapter.WeatherItem> items) {
        items.add(new WeatherPagerAdapter.WeatherItem(R.layout.item_weather_pager, new DefaultWeatherItem(weather)));
    }

    @Override
    public boolean isApplicable(LocationWeather weather) {
        // Returns true without calling the base check, so this section applies to every
        // LocationWeather, including ones the other sections reject.
        return true;
    }
}
