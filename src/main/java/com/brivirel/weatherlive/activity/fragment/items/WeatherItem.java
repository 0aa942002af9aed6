/*
 * Wraps one LocationWeather as a list payload; DefaultWeatherItem and MapWeatherItem extend it.
 */
package com.brivirel.weatherlive.activity.fragment.items;

import com.brivirel.weatherlive.data.weather.LocationWeather;

public class WeatherItem implements SectionItem {

    public final LocationWeather weather;

    public WeatherItem(LocationWeather weather) {
        this.weather = weather;
    }
}
