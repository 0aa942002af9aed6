/*
 * Fills in place details for a location by asking reverse geocoders in order and returning the
 * first non-null answer. The geocoders come from LocationProvider's REVERSE entries; only a
 * WEATHER_LIVE entry becomes one. Failures are collected as in the search chains, and the last is
 * thrown when no geocoder answers.
 */
package com.brivirel.weatherlive.data.location.geocoding;

import com.brivirel.weatherlive.LocationProvider;
import com.brivirel.weatherlive.config.Language;
import com.brivirel.weatherlive.data.SearchType;
import com.brivirel.weatherlive.data.exception.NoDataException;
import com.brivirel.weatherlive.data.exception.SearchFailure;
import com.brivirel.weatherlive.data.exception.DataException;
import com.brivirel.weatherlive.data.weather.WeatherLocation;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeocoderChain implements ReverseGeocoder {

    private List<ReverseGeocoder> geocoders = new ArrayList<>();

    public ReverseGeocoderChain() {
        List<LocationProvider.ProviderEntry> providers = LocationProvider.getInstance().getProviders(SearchType.REVERSE);

        for (LocationProvider.ProviderEntry provider : providers) {
            // Entries for other providers are skipped, so an empty chain returns null.
            switch (provider.getProvider()) {
                case WEATHER_LIVE:
                    geocoders.add(new WeatherLiveProvider());
                    break;
            }
        }
    }

    @Override
    public WeatherLocation reverseGeocode(Language language, WeatherLocation original) throws Exception {
        SearchFailure lastFailure = null;

        for (ReverseGeocoder geocoder : geocoders) {
            try {
                WeatherLocation location = geocoder.reverseGeocode(language, original);

                // Null means no answer from this geocoder, so the loop continues.
                if (location != null) {
                    return location;
                }
            } catch (DataException e) {
                lastFailure = e;
            } catch (NoDataException e) {
                lastFailure = e;
            } catch (Exception e) {
                // Unknown exception types become a NoDataException, keeping the thrown type to
                // DataException or NoDataException.
                lastFailure = new NoDataException();
            }
        }

        if (lastFailure != null) {
            throw lastFailure;
        }

        // Null only when there are no geocoders or all of them returned null without failing.
        return null;
    }
}
