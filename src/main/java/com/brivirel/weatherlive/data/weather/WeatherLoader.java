package com.brivirel.weatherlive.data.weather;

import com.brivirel.weatherlive.AppPreferences;
import com.brivirel.weatherlive.config.Language;
import com.brivirel.weatherlive.data.ForecastProvider;
import com.brivirel.weatherlive.data.exception.NoDataException;
import com.brivirel.weatherlive.data.location.CachedLocation;
import com.brivirel.weatherlive.data.location.LocationCacheTable;
import com.brivirel.weatherlive.data.location.geocoding.AutocompleteChain;
import com.brivirel.weatherlive.data.location.geocoding.AutocompleteProvider;
import com.brivirel.weatherlive.data.location.geocoding.DirectSearchChain;
import com.brivirel.weatherlive.data.location.geocoding.DirectSearchProvider;
import com.brivirel.weatherlive.data.location.geocoding.ResultFilter;
import com.brivirel.weatherlive.data.location.geocoding.ResultFilterChain;
import com.brivirel.weatherlive.net.CryptoUtils;
import com.brivirel.weatherlive.net.NetworkClient;
import com.brivirel.weatherlive.support.Base64Codec;

import java.util.List;
import java.util.Locale;

import okhttp3.Headers;

import org.json.JSONObject;

/**
 * Helper class for location search and resolve operations.
 */
final class WeatherLoader {

    /**
     * Performs locations search by given {@code locale} and {@code searchText}.
     *
     * @param locale     Location language.
     * @param searchText Text for the search.
     * @return List of {@link WeatherLocation} objects found on search.
     */
    static List<WeatherLocation> fetchLocations(Language locale, String searchText)
            throws Exception {
        // Direct search service
        DirectSearchProvider serverSearchProvider = new DirectSearchChain();
        // Autocomplete search service
        AutocompleteProvider autocompleteSearchProvider = new AutocompleteChain();

        // Any autocomplete failure is swallowed, and direct search runs as the fallback.
        try {
            // Try autocomplete search
            List<WeatherLocation> locations = autocompleteSearchProvider.autocomplete(locale, searchText);
            // Check if something was found
            if (!locations.isEmpty()) {
                // An empty autocomplete result also falls through to direct search.
                return locations;
            }
        } catch (Exception ignored) {
        }
        // Autocomplete found nothing - try direct search
        return serverSearchProvider.search(locale, searchText);
    }

    /**
     * Resolves given {@code location}.
     *
     * @param location Location to resolve.
     * @return Resolved location.
     * @throws Exception If some error occurs during resolve.
     */
    static WeatherLocation resolveLocation(WeatherLocation location) throws Exception {
        // With coordinates, the location itself is validated and returned with no filter lookup.
        if (location.hasCoordinates()) {
            validateLocation(location);
            return location;
        }

        WeatherLocation resolved = null;

        ResultFilter filter = new ResultFilterChain();

        if (location.getProviderId() != null) {
            resolved = filter.filter(location.getLocale(), location);
        }

        // The same filter call is repeated here, so this only changes the outcome if the filter
        // result can differ from the first attempt.
        if (resolved == null && location.getPostCode() != null) {
            resolved = filter.filter(location.getLocale(), location);
        }

        if (resolved == null) {
            // Neither a provider id nor a post code produced a result.
            throw new NoDataException();
        }

        // A resolved location still has to end up as a WEATHER_LIVE provider, or NoDataException
        // is thrown.
        validateLocation(resolved);

        return resolved;
    }

    private static void validateLocation(WeatherLocation location) throws Exception {
        // Fetches an id only when there are coordinates and the id is missing or from another
        // provider.
        if (location.hasCoordinates()
                && (location.getProviderId() == null
                || location.getProvider() != ForecastProvider.WEATHER_LIVE)) {
            fetchWeatherId(location);
        }

        // Also covers a fetch that returned no "id", since the provider is left unchanged in that
        // case.
        if (location.getProvider() != ForecastProvider.WEATHER_LIVE) {
            throw new NoDataException();
        }
    }

    /**
     * Calculates weather code for the location coordinates.
     *
     * @param location Location to calculate weather code.
     * @throws Exception If the request or the response parsing fails.
     */
    static void fetchWeatherId(WeatherLocation location) throws Exception {
        if (location == null) {
            return;
        }

        CachedLocation cachedLocation =
                LocationCacheTable.findNearest(location.getLatitude(), location.getLongitude());
        // A nearby cache entry with a non-empty code avoids the network request.
        if (cachedLocation != null && cachedLocation.weatherCode.length() > 0) {
            location.setProvider(cachedLocation.weatherCode, ForecastProvider.WEATHER_LIVE);
        } else {
            AppPreferences pref = AppPreferences.getInstance();
            String url = String.format(Locale.ENGLISH, pref.getSearchByLatLngUrl(), String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
            final Headers headers = new Headers.Builder().add("X-Apn-Api-Key", pref.getFeedbackKey()).build();
            String response = NetworkClient.getInstance().getWithHeadersRetry(url, headers);
            // The response is Base64-decoded first, then decrypted, then parsed as JSON.
            String responseText = Base64Codec.decode(response);
            String decResponse = CryptoUtils.decrypt(responseText);

            JSONObject data;

            data = new JSONObject(decResponse);

            if (data.has("id")) {
                // Only auto-located ids go into the coordinate cache.
                if (location.isAutoLocation()) {
                    LocationCacheTable.insert(location.getLatitude(), location.getLongitude(), data.getString("id"));
                }
                location.setProvider(data.getString("id"), ForecastProvider.WEATHER_LIVE);
            }
        }

    }
}
