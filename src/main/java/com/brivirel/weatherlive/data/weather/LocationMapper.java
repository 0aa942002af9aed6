package com.brivirel.weatherlive.data.weather;

import com.brivirel.weatherlive.config.Language;

import common.request.params.RequestParams;

public class LocationMapper implements TypedCallback<RequestParams> {
    public WeatherLocation parse(Language language, RequestParams params) throws Exception {
        final WeatherLocation location = new WeatherLocation(language);
        parseInto(language, params, location);
        return location;
    }

    public void parseInto(Language language, RequestParams params, WeatherLocation location) throws Exception {
        fillLocation(location, params);
    }

    /**
     * Missing lat or lon makes Double.valueOf throw, leaving city, country and area already set.
     */
    public static void fillLocation(WeatherLocation location, RequestParams params) {
        location.setCity(params.getValue("name", null));
        location.setCountry(params.getValue("country", null));
        location.setArea(params.getValue("adm1", null));
        location.setCoordinates(Double.valueOf(params.getValue("lat", null)), Double.valueOf(params.getValue("lon", null)));
    }
}
