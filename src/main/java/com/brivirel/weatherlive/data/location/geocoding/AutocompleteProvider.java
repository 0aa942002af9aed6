/*
 * Declares autocomplete of a partial query in a given language, returning candidate locations or
 * throwing on failure.
 */
package com.brivirel.weatherlive.data.location.geocoding;

import com.brivirel.weatherlive.config.Language;
import com.brivirel.weatherlive.data.weather.WeatherLocation;

import java.util.List;

public interface AutocompleteProvider extends GeocodingProvider {
    List<WeatherLocation> autocomplete(Language language, String query) throws Exception;
}
