package com.brivirel.weatherlive.forecamap.entities;

import android.graphics.Rect;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class GoogleTileBox extends TileBox {

    /**
     * Current tile rect
     */
    public final LatLngBounds latLngBounds;

    /**
     * Bounds are built from the two corners, so the builder puts them in southwest and northeast
     * order whatever order the arguments arrive in.
     */
    private GoogleTileBox(double north, double south, double east, double west) {
        LatLngBounds.Builder vrBuilder = new LatLngBounds.Builder();
        vrBuilder.include(new LatLng(north, east));
        vrBuilder.include(new LatLng(south, west));
        latLngBounds = vrBuilder.build();
    }

    @Override
    public LatLng getTopGeoPoint() {
        return latLngBounds.northeast;
    }

    @Override
    public LatLng getBottomGeoPoint() {
        return latLngBounds.southwest;
    }

    public LatLngBounds getBounds() {
        return latLngBounds;
    }

    @Override
    public Rect normilizeGeoRect() {
        // returns current rect in micro-degrees shifted by 1000000000
        if (latLngBounds.southwest.longitude > latLngBounds.northeast.longitude) {
            return new Rect(
                    // Left
                    (int) (latLngBounds.southwest.longitude * 1E6) + 1000000000,
                    // Top
                    (int) (latLngBounds.southwest.latitude * 1E6) + 1000000000,
                    // Right
                    (int) (Math.abs(latLngBounds.northeast.longitude) * 1E6) + 1000000000,
                    // Bottom
                    (int) (latLngBounds.northeast.latitude * 1E6) + 1000000000);
        } else {
            return new Rect(
                    // Left
                    (int) (latLngBounds.southwest.longitude * 1E6) + 1000000000,
                    // Top
                    (int) (latLngBounds.southwest.latitude * 1E6) + 1000000000,
                    // Right
                    (int) (latLngBounds.northeast.longitude * 1E6) + 1000000000,
                    // Bottom
                    (int) (latLngBounds.northeast.latitude * 1E6) + 1000000000);
        }
    }

    /**
     * Method will calculate google tile rect with(north, south, east, west).
     * That rect can be used in different purposes:
     * <ul>
     * <li>Target latitude/longitude bounds</li>
     * <li>GeoProjections</li>
     * </ul>
     * 
     * @param posx
     *            tile position on x
     * @param posy
     *            tile position on y
     * @param zoom
     *            map zoom
     * @return source rect for GoogleTileBox
     * @see #tile2lon(int, int)
     * @see #tile2lat(int, int)
     */
    public static GoogleTileBox calculate(int posx, int posy, int zoom) {
        final double north = tile2lat(posy, zoom);
        final double south = tile2lat(posy + 1, zoom);
        final double east = tile2lon(posx, zoom);
        final double west = tile2lon(posx + 1, zoom);
        return new GoogleTileBox(north, south, east, west);
    }

    /**
     * Returns longtitude for specific x-position.
     * 
     * @param x
     *            tile position on x-axis
     * @param z
     *            zoom of the map
     * @return double representation of longtitude.
     * @see #tile2lat(int, int)
     * @see #calculate(int, int, int)
     */
    private static double tile2lon(int x, int z) {
        return x / Math.pow(2.0, z) * 360.0 - 180;
    }

    /**
     * Returns latitude for specific y-position.
     * 
     * @param y
     *            tile position on y-axis
     * @param z
     *            zoom of the map
     * @return double representation of latitude
     * @see #tile2lon(int, int)
     * @see #calculate(int, int, int)
     */
    private static double tile2lat(int y, int z) {
        double n = Math.PI - (2.0 * Math.PI * y) / Math.pow(2.0, z);
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    /**
     * For a view across the antimeridian, moves the east longitude up by 360, so -170 becomes 190
     * and the range stays continuous. Latitudes, like longitudes, are shifted by
     * 1000000000 micro-degrees.
     */
    private static Rect normilizeMapRect(LatLngBounds mapRect) {
        double left = mapRect.southwest.longitude;
        double right = (mapRect.northeast.longitude < left) ? mapRect.northeast.longitude + 360
                : mapRect.northeast.longitude;
        return new Rect(
                // Left
                (int) (left * 1E6) + 1000000000,
                // Top
                (int) (mapRect.southwest.latitude * 1E6) + 1000000000,
                // Right
                (int) (right * 1E6) + 1000000000,
                // Bottom
                (int) (mapRect.northeast.latitude * 1E6) + 1000000000);
    }

    /**
     * True for any overlap, containment included. Rect.intersect() also changes the rect it is
     * called on, but here that rect is a local copy.
     */
    public static boolean isContains(LatLngBounds mapRect, LatLngBounds latLngBounds2) {
        Rect rect = normilizeMapRect(mapRect);
        Rect rect2 = normilizeMapRect(latLngBounds2);
        if (rect.contains(rect2) || rect.intersect(rect2)) {
            return true;
        }
        // a box west of the antimeridian lies 360 degrees further east in a crossing view
        rect2.offset(360000000, 0);
        return rect.contains(rect2) || rect.intersect(rect2);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
