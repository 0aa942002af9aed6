/*
 * Runs a direct location search through configured backends in order and returns the first
 * non-empty list. The order comes from LocationProvider's DIRECT entries; WEATHER_LIVE and FORECA
 * entries each become a backend and others are skipped. Failures are remembered rather than
 * stopping the loop, and the last one is thrown only if no backend returns results.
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
import java.util.Collections;
import java.util.List;

public class DirectSearchChain implements DirectSearchProvider {

    private List<DirectSearchProvider> providers = new ArrayList<>();

    public DirectSearchChain() {
        List<LocationProvider.ProviderEntry> providers = LocationProvider.getInstance().getProviders(SearchType.DIRECT);

        for (LocationProvider.ProviderEntry provider : providers) {
            // No default branch, so unknown entries add nothing and an empty chain returns an
            // empty list.
            switch (provider.getProvider()) {
                case WEATHER_LIVE:
                    this.providers.add(new WeatherLiveProvider());
                    break;

                case FORECA:
                    this.providers.add(new ForecaSearchProvider());
                    break;
            }
        }
    }

    @Override
    public List<WeatherLocation> search(Language language, String query) throws Exception {
        SearchFailure lastFailure = null;

        for (DirectSearchProvider searchProvider : providers) {
            try {
                List<WeatherLocation> locations = searchProvider.search(language, query);

                // Empty means no match here; a null list throws and is caught by the generic catch
                // below.
                if (!locations.isEmpty()) {
                    return locations;
                }
            } catch (DataException e) {
                lastFailure = e;
            } catch (NoDataException e) {
                lastFailure = e;
            } catch (Exception e) {
                // Any other exception is replaced by a fresh NoDataException, so callers only see
                // the two known failure types.
                lastFailure = new NoDataException();
            }
        }

        // A failure is thrown even if a later backend returned an empty list.
        if (lastFailure != null) {
            throw lastFailure;
        }

        return Collections.emptyList();
    }
}
