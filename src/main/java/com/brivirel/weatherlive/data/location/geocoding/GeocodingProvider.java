/*
 * Empty marker type extended by the search, autocomplete, reverse-geocoding and filter interfaces
 * in this package.
 */
package com.brivirel.weatherlive.data.location.geocoding;

public interface GeocodingProvider {
}
