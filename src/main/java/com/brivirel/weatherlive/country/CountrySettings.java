package com.brivirel.weatherlive.country;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.param.TemperatureParam;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;

/**
 * Units and parameter order used for a country
 */
public abstract class CountrySettings {

    /**
     * First unit is applied as pressure, second as speed and third as temperature.
     */
    public abstract WeatherUnit getFirstUnit();
    public abstract WeatherUnit getSecondUnit();
	public abstract WeatherUnit getThirdUnit();
    public abstract TemperatureParam[] getDisplayOrder();

    /**
     * Each unit is set with its existing update time, so applying country defaults does not change
     * those times.
     */
    public void applyTo(UserSettings settings) {
        settings.setTemperatureUnitAt(getThirdUnit(), settings.getTemperatureUnitUpdateTime());
        settings.setSpeedUnitAt(getSecondUnit(), settings.getSpeedUnitUpdateTime());
        settings.setPressureUnitAt(getFirstUnit(), settings.getPressureUnitUpdateTime());
    }

}
