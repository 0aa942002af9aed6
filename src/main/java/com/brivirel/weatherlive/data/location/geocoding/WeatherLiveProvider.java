/*
 * Serves every geocoding role in this package against the WEATHER_LIVE endpoints: reverse
 * geocoding, direct search, autocomplete and result filtering. Each network call takes a URL
 * template from LocationProvider, fills its placeholders, downloads the body, Base642-decodes and
 * decrypts it, and parses the JSON. Reverse geocoding parses one object into the caller's
 * location, while search and autocomplete parse an array into new locations. The filter makes no
 * request.
 */
package com.brivirel.weatherlive.data.location.geocoding;

import com.brivirel.weatherlive.AppPreferences;
import com.brivirel.weatherlive.LocationProvider;
import com.brivirel.weatherlive.config.Language;
import com.brivirel.weatherlive.data.ForecastProvider;
import com.brivirel.weatherlive.data.SearchType;
import com.brivirel.weatherlive.data.weather.LocationJsonParser;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.net.CryptoUtils;
import com.brivirel.weatherlive.net.NetworkClient;
import com.brivirel.weatherlive.support.Base642;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class WeatherLiveProvider implements DirectSearchProvider, ReverseGeocoder, ResultFilter, AutocompleteProvider {

    private LocationProvider settings;
    private static final LocationJsonParser forecastParser = new LocationJsonParser();

    WeatherLiveProvider() {
        this.settings = LocationProvider.getInstance();
    }

    private WeatherLocation fetchForecast(Language language, String url, WeatherLocation data) throws Exception {
        // Only the reverse-geocoding request carries this key header; search requests are sent
        // without it.
        Headers headers = new Headers.Builder()
                .add("X-Apn-Api-Key", AppPreferences.getInstance().getFeedbackKey())
                .build();

        // getResponseWithRetry here, while fetchSearchResults uses plain getResponse.
        Response response = NetworkClient.getInstance().getResponseWithRetry(url, headers);

        String encoded = response.body().string();
        // The body must be Base642-decoded before decrypting, and the decrypted text is the JSON.
        String json = CryptoUtils.decrypt(Base642.decode(encoded));

        JSONObject object = new JSONObject(json);
        // parseInto writes into the passed location, so the returned object is the caller's own
        // instance.
        forecastParser.parseInto(language, object, data);

        return data;
    }

    private List<WeatherLocation> fetchSearchResults(Language language, String url) throws Exception {
        Response response = NetworkClient.getInstance().getResponse(url);

        String encoded = response.body().string();
        String json = CryptoUtils.decrypt(Base642.decode(encoded));

        // Search replies are a JSON array; each element becomes a new location in the same order.
        JSONArray array = new JSONArray(json);
        List<WeatherLocation> result = new ArrayList<>(array.length());

        for (int i = 0; i < array.length(); i++) {
            result.add(forecastParser.parse(language, array.getJSONObject(i)));
        }

        return result;
    }

    @Override
    public WeatherLocation reverseGeocode(Language language, WeatherLocation location) throws Exception {
        // Coordinates go in with Double.toString, e.g. 52.5 stays 52.5, and %lang% takes
        // languageTag.
        return fetchForecast(
                language,
                settings.findProvider(SearchType.REVERSE, ForecastProvider.WEATHER_LIVE).getUrl()
                        .replace("%ltd%", Double.toString(location.getLatitude()))
                        .replace("%lng%", Double.toString(location.getLongitude()))
                        .replace("%lang%", language.languageTag),
                location
        );
    }

    @Override
    public List<WeatherLocation> search(Language language, String query) throws Exception {
        // Search and autocomplete differ only in which SearchType entry supplies the URL template.
        return fetchSearchResults(language, settings.findProvider(SearchType.DIRECT, ForecastProvider.WEATHER_LIVE).getUrl()
                .replace("%query%", URLEncoder.encode(query, "utf-8"))
                .replace("%lang%", language.languageTag));
    }

    @Override
    public List<WeatherLocation> autocomplete(Language language, String query) throws Exception {
        return fetchSearchResults(language, settings.findProvider(SearchType.AUTOCOMPLETE, ForecastProvider.WEATHER_LIVE).getUrl()
                .replace("%query%", URLEncoder.encode(query, "utf-8"))
                .replace("%lang%", language.languageTag));
    }

    @Override
    public WeatherLocation filter(Language language, WeatherLocation original) throws Exception {
        // Accepts only locations already from WEATHER_LIVE and returns the same instance; every
        // other provider gets null.
        return original.getProvider() != ForecastProvider.WEATHER_LIVE ? null : original;
    }
}
