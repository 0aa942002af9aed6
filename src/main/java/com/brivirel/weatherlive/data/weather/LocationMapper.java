/*
 * Copies the name, country, adm1 and lat/lon attributes of an XML node into a WeatherLocation.
 * parse makes a new one for the language and passes it through parseInto to the static
 * fillLocation.
 */
package com.brivirel.weatherlive.data.weather;

import com.brivirel.weatherlive.config.Language;

import com.brivirel.xml.XNode;

public class LocationMapper implements TypedCallback<XNode> {
    public WeatherLocation parse(Language language, XNode params) throws Exception {
        final WeatherLocation location = new WeatherLocation(language);
        parseInto(language, params, location);
        return location;
    }

    public void parseInto(Language language, XNode params, WeatherLocation location) throws Exception {
        fillLocation(location, params);
    }

    public static void fillLocation(WeatherLocation location, XNode params) {
        location.setCity(params.getAttribute("name", null));
        location.setCountry(params.getAttribute("country", null));
        location.setArea(params.getAttribute("adm1", null));
        // A null lat or lon makes Double.valueOf throw NullPointerException, and non-numeric text
        // makes it throw NumberFormatException.
        location.setCoordinates(Double.valueOf(params.getAttribute("lat", null)), Double.valueOf(params.getAttribute("lon", null)));
    }
}
