/*
 * Wraps the map library's GeoPoint, which stores whole micro-degrees, with constructors taking
 * degrees or another GeoPoint and getters that return degrees.
 */
package com.brivirel.weatherlive.forecamap.entities;

import com.amazon.geo.maps.GeoPoint;

public class AmazonGeoPoint extends GeoPoint {

    public AmazonGeoPoint(GeoPoint geoPoint) {
        super(geoPoint.getLatitudeE6(), geoPoint.getLongitudeE6());
    }

    public AmazonGeoPoint(int latitudeE6, int longitudeE6) {
        super(latitudeE6, longitudeE6);
    }

    public AmazonGeoPoint(double latitude, double longitude) {
        // The int cast truncates toward zero, so 12.3456789 becomes 12345678 micro-degrees.
        super((int) (latitude * 1E6), (int) (longitude * 1E6));
    }

    public double getLongitude() {
        return getLongitudeE6() / 1E6;
    }

    public double getLatitude() {
        return getLatitudeE6() / 1E6;
    }
}
