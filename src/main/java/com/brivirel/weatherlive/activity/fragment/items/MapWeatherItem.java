package com.brivirel.weatherlive.activity.fragment.items;

import android.view.View;

import com.brivirel.weatherlive.data.weather.LocationWeather;
import com.brivirel.weatherlive.forecamap.advisory.StormAdvisory;

/**
 * Weather row that also carries a storm advisory and a click handler for the map.
 */
public class MapWeatherItem extends WeatherItem {

    public final StormAdvisory advisory;
    public final View.OnClickListener clickListener;

    public MapWeatherItem(LocationWeather weather, StormAdvisory advisory, View.OnClickListener clickListener) {
        super(weather);
        this.advisory = advisory;
        this.clickListener = clickListener;
    }
}
