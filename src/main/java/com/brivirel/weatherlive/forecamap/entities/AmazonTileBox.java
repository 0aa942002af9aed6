package com.brivirel.weatherlive.forecamap.entities;

import android.graphics.Rect;

import com.amazon.geo.maps.GeoPoint;

public class AmazonTileBox extends TileBox {

    /**
     * Current tile rect
     */
    public final Rect geoRect;

    /**
     * The rect holds micro-degrees with left from east and right from west. calculate() passes the
     * tile's western edge as east, so left is still the smaller longitude.
     */
    private AmazonTileBox(double north, double south, double east, double west) {
        this.geoRect = new Rect(
                // Left
                (int) (east * 1E6),
                // Top
                (int) (north * 1E6),
                // Right
                (int) (west * 1E6),
                // Bottom
                (int) (south * 1E6));
    }

    @Override
    public GeoPoint getTopGeoPoint() {
        return new GeoPoint(geoRect.top, geoRect.left);
    }

    @Override
    public GeoPoint getBottomGeoPoint() {
        return new GeoPoint(geoRect.bottom, geoRect.right);
    }

    @Override
    public Rect normilizeGeoRect() {
        return new Rect(
                // Left
                geoRect.left + 250000000,
                // Top
                geoRect.bottom + 250000000,
                // Right
                geoRect.right + 250000000,
                // Bottom
                geoRect.top + 250000000);
    }

    /**
     * Method will calculate amazon tile rect with(north, south, east, west).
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
     * @return source rect for AmazonTileBox
     * @see #tile2lon(int, int)
     * @see #tile2lat(int, int)
     */
    public static AmazonTileBox calculate(int posx, int posy, int zoom) {
        final double north = tile2lat(posy, zoom);
        final double south = tile2lat(posy + 1, zoom);
        final double east = tile2lon(posx, zoom);
        final double west = tile2lon(posx + 1, zoom);
        return new AmazonTileBox(north, south, east, west);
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
        // Tile x to the tile's western longitude; at zoom 1, x=1 gives 1/2*360-180 = 0.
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
        // Inverse Web Mercator; at zoom 1, y=1 gives n=0, so latitude 0 and the tile's upper edge
        // is the equator.
        double n = Math.PI - (2.0 * Math.PI * y) / Math.pow(2.0, z);
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AmazonTileBox = ");
        sb.append("north: ").append(geoRect.top).append(", ");
        sb.append("south: ").append(geoRect.bottom).append(", ");
        sb.append("west: ").append(geoRect.left).append(", ");
        sb.append("east: ").append(geoRect.right).append(".");
        return sb.toString();
    }
}
