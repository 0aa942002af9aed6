/*
 * Describes the rectangular block of slippy-map tiles covering the visible map at one zoom: the
 * list of x columns, the y row range and the total tile count. Two factory overloads turn the
 * corners of a Google VisibleRegion or a pair of Amazon GeoPoints into tile indices with the usual
 * Web Mercator tile formulas. The private constructor then expands the column range, wrapping past
 * the last column when the view spans the antimeridian. Equality compares zoom, row bounds and the
 * exact column sequence.
 */
package com.brivirel.weatherlive.forecamap.entities;

import com.amazon.geo.maps.GeoPoint;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.Arrays;

public class TileSquare {

    public final int[] xtiles;

    public final int ymax;

    public final int ymin;

    public final int zoom;

    public final int squaresize;

    private TileSquare(int zoom, int xmin, int xmax, int ymin, int ymax) {
        this.zoom = zoom;
        // Highest column index at this zoom; zoom 2 has 4 columns, so this is 3.
        int maxxtile = ((int) Math.pow(2.0, zoom)) - 1;
        if (xmax < xmin) {
            // visible area wraps around the antimeridian
            int length = maxxtile - xmin + xmax + 2;
            xtiles = new int[length];
            int k = 0;
            for (int i = xmin; i <= maxxtile; i++) {
                xtiles[k++] = i;
            }
            for (int i = 0; i <= xmax; i++) {
                xtiles[k++] = i;
            }
        } else {
            xtiles = new int[xmax - xmin + 1];
            int k = 0;
            for (int i = xmin; i <= xmax; i++) {
                xtiles[k++] = i;
            }
        }
        this.ymin = ymin;
        this.ymax = ymax;
        // Rows times columns; 2 rows over the 3 wrapped columns above gives 6 tiles.
        this.squaresize = (this.ymax - this.ymin + 1) * xtiles.length;
    }

    public int getYcount() {
        return (this.ymax - this.ymin + 1);
    }

    // =========================================
    // GOOGLE
    // =========================================
    public static TileSquare calculate(int zoom, VisibleRegion visibleRegion) {
        // farLeft supplies the minimum column and row, nearRight the maximum; rows grow southward,
        // so the northern corner gives ymin.
        int xmin = calculateXTile(zoom, visibleRegion.farLeft);
        int xmax = calculateXTile(zoom, visibleRegion.nearRight);
        int ymin = calculateYTile(zoom, visibleRegion.farLeft);
        int ymax = calculateYTile(zoom, visibleRegion.nearRight);
        return new TileSquare(zoom, xmin, xmax, ymin, ymax);
    }

    private static int calculateXTile(int zoom, LatLng geoPoint) {
        // Maps longitude -180..180 linearly onto 0..2^zoom columns; at zoom 2, longitude 0 gives
        // floor(0.5*4)=2.
        return (int) Math.floor((geoPoint.longitude + 180) / 360 * (1 << zoom));
    }

    private static int calculateYTile(int zoom, LatLng geoPoint) {
        // Mercator row index, growing southward; latitude 0 makes the log term 0, so (1-0)/2*4
        // gives row 2 at zoom 2.
        return (int) Math
                .floor((1 - Math.log(Math.tan(Math.toRadians(geoPoint.latitude)) + 1 / Math
                        .cos(Math.toRadians(geoPoint.latitude))) / Math.PI) / 2 * (1 << zoom));
    }

    // =========================================
    // AMAZON
    // =========================================

    public static TileSquare calculate(int zoom, GeoPoint farLeft, GeoPoint nearRight) {
        int xmin = calculateXTile(zoom, farLeft);
        int xmax = calculateXTile(zoom, nearRight);
        int ymin = calculateYTile(zoom, farLeft);
        int ymax = calculateYTile(zoom, nearRight);
        return new TileSquare(zoom, xmin, xmax, ymin, ymax);
    }

    private static int calculateXTile(int zoom, GeoPoint geoPoint) {
        // Same column formula as the Google overload, after turning micro-degrees back into
        // degrees.
        return (int) Math.floor((geoPoint.getLongitudeE6() / 1E6 + 180) / 360 * (1 << zoom));
    }

    private static int calculateYTile(int zoom, GeoPoint geoPoint) {
        return (int) Math
                .floor((1 - Math.log(Math.tan(Math.toRadians(geoPoint.getLatitudeE6() / 1E6)) + 1
                        / Math.cos(Math.toRadians(geoPoint.getLatitudeE6() / 1E6)))
                        / Math.PI) / 2 * (1 << zoom));
    }

    // =========================================
    // Object.
    // =========================================
    @Override
    public boolean equals(Object o) {
        boolean eq = false;
        if (o != null) {
            // Fast case.
            if (o == this) {
                return true;
            }
            // others case
            if (o.getClass() == this.getClass()) {
                // The classes must match exactly, so an instance of a subclass never equals a
                // plain TileSquare.
                TileSquare square = (TileSquare) o;
                // check each field for the difference.
                eq = this.zoom == square.zoom && this.xtiles.length == square.xtiles.length
                        && this.ymax == square.ymax && this.ymin == square.ymin
                        && Arrays.equals(this.xtiles, square.xtiles);
            }
        }
        return eq;
    }

    @Override
    public String toString() {
        return "TileSquare = " +
                "zoom: " + zoom + ", " +
                "Xcount: " + xtiles.length + ", " +
                "Ycount: " + (ymax - ymin + 1) + ", " +
                "Ymax: " + ymax + ", " +
                "Ymin: " + ymin
                + ".";
    }
}
