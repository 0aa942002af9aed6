/*
 * Declares a check on one location that returns a location, or null to defer to the next filter.
 */
package com.brivirel.weatherlive.data.location.geocoding;

import com.brivirel.weatherlive.config.Language;
import com.brivirel.weatherlive.data.weather.WeatherLocation;

public interface ResultFilter extends GeocodingProvider {
    WeatherLocation filter(Language language, WeatherLocation original) throws Exception;
}
