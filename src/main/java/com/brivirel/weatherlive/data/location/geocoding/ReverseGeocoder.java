/*
 * Declares lookup of place details for a location in a given language, throwing on failure.
 */
package com.brivirel.weatherlive.data.location.geocoding;

import com.brivirel.weatherlive.config.Language;
import com.brivirel.weatherlive.data.weather.WeatherLocation;

public interface ReverseGeocoder extends GeocodingProvider {
    WeatherLocation reverseGeocode(Language language, WeatherLocation original) throws Exception;
}
