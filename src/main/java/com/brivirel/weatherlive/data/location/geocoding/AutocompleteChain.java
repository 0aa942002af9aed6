/*
 * Tries each configured autocomplete backend in turn and returns the first non-empty list of
 * locations. The backends come from LocationProvider's AUTOCOMPLETE entries in the order given
 * there; only a WEATHER_LIVE entry becomes a backend. A failing backend does not stop the loop,
 * and the last failure is thrown only when no backend produced results.
 */
package com.brivirel.weatherlive.data.location.geocoding;

import com.brivirel.weatherlive.LocationProvider;
import com.brivirel.weatherlive.data.SearchType;
import com.brivirel.weatherlive.config.Language;
import com.brivirel.weatherlive.data.exception.NoDataException;
import com.brivirel.weatherlive.data.exception.SearchFailure;
import com.brivirel.weatherlive.data.exception.DataException;
import com.brivirel.weatherlive.data.weather.WeatherLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AutocompleteChain implements AutocompleteProvider {

    private List<AutocompleteProvider> providers = new ArrayList<>();

    public AutocompleteChain() {
        List<LocationProvider.ProviderEntry> providers = LocationProvider.getInstance().getProviders(SearchType.AUTOCOMPLETE);

        for (LocationProvider.ProviderEntry provider : providers) {
            // No default branch: entries for other providers add nothing, and a chain with no
            // backends returns an empty list.
            switch (provider.getProvider()) {
                case WEATHER_LIVE:
                    this.providers.add(new WeatherLiveProvider());
                    break;
            }
        }
    }

    @Override
    public List<WeatherLocation> autocomplete(Language language, String query) throws Exception {
        SearchFailure lastFailure = null;

        for (AutocompleteProvider autocompleteProvider : providers) {
            try {
                List<WeatherLocation> locations = autocompleteProvider.autocomplete(language, query);

                // An empty list counts as no match and the loop moves on; a null list throws here
                // and lands in the generic catch.
                if (!locations.isEmpty()) {
                    return locations;
                }
            } catch (DataException e) {
                lastFailure = e;
            } catch (NoDataException e) {
                lastFailure = e;
            } catch (Exception e) {
                // Exceptions of any other type become a fresh NoDataException, so only the two
                // known failure types leave this method.
                lastFailure = new NoDataException();
            }
        }

        // An earlier failure is thrown even when a later backend answered with an empty list.
        if (lastFailure != null) {
            throw lastFailure;
        }

        return Collections.emptyList();
    }
}
