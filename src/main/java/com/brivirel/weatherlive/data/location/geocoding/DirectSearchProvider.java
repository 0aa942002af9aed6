/*
 * Declares a full-text location search in a given language, returning matches or throwing on
 * failure.
 */
package com.brivirel.weatherlive.data.location.geocoding;

import com.brivirel.weatherlive.config.Language;
import com.brivirel.weatherlive.data.weather.WeatherLocation;

import java.util.List;

public interface DirectSearchProvider extends GeocodingProvider {
    List<WeatherLocation> search(Language language, String query) throws Exception;
}
