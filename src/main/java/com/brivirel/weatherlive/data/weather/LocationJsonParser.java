/*
 * Fills a WeatherLocation from a JSON object: parse creates one for the given language, parseInto
 * fills an existing one, and both go through fillLocation. The location is marked as a
 * WEATHER_LIVE provider under the id key.
 */
package com.brivirel.weatherlive.data.weather;

import com.brivirel.weatherlive.config.Language;
import com.brivirel.weatherlive.data.ForecastProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationJsonParser implements TypedCallback<JSONObject> {
    public WeatherLocation parse(Language language, JSONObject src) throws Exception {
        final WeatherLocation result = new WeatherLocation(language);
        parseInto(language, src, result);
        return result;
    }

    public void parseInto(Language language, JSONObject src, WeatherLocation dst) throws Exception {
        fillLocation(dst, src);
    }

    /**
     * Each key is read with a required getter, so a missing id, city, country, region, ltd or lng
     * throws JSONException; region goes into the area.
     */
    public static void fillLocation(WeatherLocation location, JSONObject jsonLocation) throws JSONException {
        location.setProvider(jsonLocation.getString("id"), ForecastProvider.WEATHER_LIVE);
        location.setCity(jsonLocation.getString("city"));
        location.setCountry(jsonLocation.getString("country"));
        location.setArea(jsonLocation.getString("region"));
        location.setCoordinates(jsonLocation.getDouble("ltd"), jsonLocation.getDouble("lng"));
    }
}
