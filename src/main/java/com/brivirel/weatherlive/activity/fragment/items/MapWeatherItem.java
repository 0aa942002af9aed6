package com.brivirel.weatherlive.activity.fragment.items;

import android.view.View;

import com.brivirel.weatherlive.data.weather.LocationWeather;
import com.brivirel.weatherlive.forecamap.advisory.StormAdvisory;

/**
 * Weather row that also carries a storm advisory layer and a click handler for the map.
 */
public class MapWeatherItem extends WeatherItem {

    public final StormAdvisory mapLayer;
    public final View.OnClickListener clickListener;

    public MapWeatherItem(LocationWeather weather, StormAdvisory mapLayer, View.OnClickListener clickListener) {
        super(weather);
        this.mapLayer = mapLayer;
        this.clickListener = clickListener;
    }
}
