/*
 * Adds a list of hourly entries to the current-weather snapshot and reports weather only when the
 * base does and the list is non-null and non-empty.
 */
package com.brivirel.weatherlive.data.weather;

import java.util.List;

public class HourlyForecast extends CurrentWeather {

    private List<HourWeather> hours;

    HourlyForecast(DayWeather day, HourWeather hour, SeaTide tide, List<HourWeather> hours){
        super(day, hour, tide);
        this.hours = hours;
    }

    @Override
    public boolean hasWeather() {
        return super.hasWeather() && hours != null && !hours.isEmpty();
    }

    public List<HourWeather> getHours() {
        return hours;
    }
}
