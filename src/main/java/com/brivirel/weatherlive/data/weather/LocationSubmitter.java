/*
 * Posts one location to a fixed endpoint as a JSON body holding its coordinates, provider id,
 * place names and language.
 */
package com.brivirel.weatherlive.data.weather;

import com.brivirel.weatherlive.net.NetworkClient;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Sends a resolved location to the statistics service (the geo ip check in the location provider).
 */
class LocationSubmitter {

    static final String SUBMIT_URL = "https://api.forecast-service.example/android/api/location";

    void submit(WeatherLocation location) throws Exception {
        final JSONObject json = new JSONObject();
        json.put("ltd", location.getLatitude());
        json.put("lng", location.getLongitude());
        json.put("provider_id", location.getProviderId());
        json.put("city", location.getCity());
        json.put("area", location.getArea());
        json.put("country", location.getCountry());
        json.put("lang", location.getLocale().localeName);
        // Exceptions reach the caller of submit, whether from building the JSON, such as a
        // non-finite coordinate rejected by JSONObject.put, or from the post.
        NetworkClient.getInstance().postWithRetry(SUBMIT_URL, RequestBody.create(NetworkClient.jsonMediaType, json.toString()));
    }
}
