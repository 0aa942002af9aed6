/*
 * Base for sections tied to one UserSettings.DataBlockType; each subclass passes its fixed
 * category up with the adapter and location, which go on to ItemBuilder.
 */
package com.brivirel.weatherlive.activity.fragment.adapter.item;

import android.location.Location;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.activity.fragment.WeatherPagerAdapter;

public abstract class CategorySection extends ItemBuilder {

    private UserSettings.DataBlockType category;

    CategorySection(UserSettings.DataBlockType category, WeatherPagerAdapter adapter, Location location) {
        super(adapter, location);
        this.category = category;
    }

}
