/*
 * Pairs a WeatherLocation, not a LocationWeather, with a click listener; both are public final and
 * fixed when the item is built.
 */
package com.brivirel.weatherlive.activity.fragment.items;

import android.view.View;

import com.brivirel.weatherlive.data.weather.WeatherLocation;

public class WeatherCardItem implements SectionItem {

    public final WeatherLocation location;
    public final View.OnClickListener clickListener;


    public WeatherCardItem(WeatherLocation location, View.OnClickListener clickListener) {
        this.location = location;
        this.clickListener = clickListener;
    }
}
