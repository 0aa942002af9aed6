/*
 * Runs a location through filters in order and returns the first non-null result, remembering
 * failures as the search chains do. The list holds only a WeatherLiveProvider, fixed in the
 * constructor rather than read from LocationProvider, so the result is the input when its provider
 * is WEATHER_LIVE and null otherwise.
 */
package com.brivirel.weatherlive.data.location.geocoding;

import com.brivirel.weatherlive.config.Language;
import com.brivirel.weatherlive.data.exception.NoDataException;
import com.brivirel.weatherlive.data.exception.SearchFailure;
import com.brivirel.weatherlive.data.exception.DataException;
import com.brivirel.weatherlive.data.weather.WeatherLocation;

import java.util.ArrayList;
import java.util.List;

public class ResultFilterChain implements ResultFilter {

    private List<ResultFilter> filters = new ArrayList<>();

    public ResultFilterChain() {
        filters.add(new WeatherLiveProvider());
    }

    @Override
    public WeatherLocation filter(Language language, WeatherLocation original) throws Exception {
        SearchFailure lastFailure = null;

        for (ResultFilter filter : filters) {
            try {
                WeatherLocation filtered = filter.filter(language, original);

                // Null means this filter declined the location, so the next one is tried.
                if (filtered != null) {
                    return filtered;
                }
            } catch (DataException e) {
                lastFailure = e;
            } catch (NoDataException e) {
                lastFailure = e;
            } catch (Exception e) {
                lastFailure = new NoDataException();
            }
        }

        // Only reached when no filter returned a location; a remembered failure wins over
        // returning null.
        if (lastFailure != null) {
            throw lastFailure;
        }

        return null;
    }
}
