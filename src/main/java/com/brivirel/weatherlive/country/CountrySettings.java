/*
 * Defines the per-country unit and display-order contract; subclasses only answer the four
 * getters, and applyTo pushes the three units into a UserSettings object.
 */
package com.brivirel.weatherlive.country;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.param.TemperatureParam;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;

/**
 * Units and parameter order used for a country
 */
public abstract class CountrySettings {

    /**
     * The country's default pressure, speed and temperature units.
     */
    public abstract WeatherUnit getPressureUnit();
    public abstract WeatherUnit getSpeedUnit();
	public abstract WeatherUnit getTemperatureUnit();
    /**
     * Gives the temperature params in the order they are to be shown; index 0 comes first.
     */
    public abstract TemperatureParam[] getDisplayOrder();

    public void applyTo(UserSettings settings) {
        // Each setter is handed the update time already stored for that unit, so only the unit
        // value comes from the country; the order is temperature, then speed, then pressure.
        settings.setTemperatureUnitAt(getTemperatureUnit(), settings.getTemperatureUnitUpdateTime());
        settings.setSpeedUnitAt(getSpeedUnit(), settings.getSpeedUnitUpdateTime());
        settings.setPressureUnitAt(getPressureUnit(), settings.getPressureUnitUpdateTime());
    }

}
