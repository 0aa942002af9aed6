package com.brivirel.weatherlive.activity.fragment.items;

import com.brivirel.weatherlive.data.weather.LocationWeather;

/**
 * Элемент основного экрана погоды, показывается всегда.
 */
public class DefaultWeatherItem extends WeatherItem {

    /**
     * No extra state is added; the type alone marks the main weather item.
     */
    public DefaultWeatherItem(LocationWeather weather) {
        super(weather);
    }
}
