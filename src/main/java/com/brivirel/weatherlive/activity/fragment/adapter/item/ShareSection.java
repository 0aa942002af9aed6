/*
 * Adds a share header followed by a rate-and-share row, unless the device configuration hides rate
 * and share. It extends ItemBuilder directly, so it has no data-block category.
 */
package com.brivirel.weatherlive.activity.fragment.adapter.item;

import android.location.Location;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.activity.fragment.WeatherPagerAdapter;
import com.brivirel.weatherlive.activity.fragment.items.HeaderItem;
import com.brivirel.weatherlive.scale.DeviceConfig;
import com.brivirel.weatherlive.data.weather.LocationWeather;

import java.util.List;

public class ShareSection extends ItemBuilder {

    ShareSection(WeatherPagerAdapter adapter, Location location) {
        super(adapter, location);
    }

    @Override
    public void addItems(LocationWeather weather, List<WeatherPagerAdapter.WeatherItem> items) {
        items.add(new WeatherPagerAdapter.WeatherItem(R.layout.item_header, new HeaderItem(R.string.share)));
        // The payload is null, so the code that binds this view type receives no item and no
        // weather.
        items.add(new WeatherPagerAdapter.WeatherItem(R.layout.item_rate_and_share, null));
    }

    @Override
    public boolean isApplicable(LocationWeather weather) {
        return super.isApplicable(weather) && !DeviceConfig.getInstance().isRateAndShareHidden();
    }
}
