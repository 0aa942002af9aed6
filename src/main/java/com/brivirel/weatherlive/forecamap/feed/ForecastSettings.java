/*
 * Describes the block of web-map tiles that covers a visible map region at one zoom: an ordered
 * list of column indexes, which may wrap from the last column back to 0 across the antimeridian,
 * and a row range. Column and row indexes come from the standard Web Mercator tile formulas
 * applied to the region's top-left and bottom-right corners.
 */
package com.brivirel.weatherlive.forecamap.feed;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.Arrays;

public class ForecastSettings {
    public final int tileCount;
    public final int zoom;
    public final int[] tileXs;
    public final int yMin;
    public final int yMax;

    private ForecastSettings(int zoom, int x1, int x2, int y1, int y2) {
        this.zoom = zoom;

        int maxN = (int) Math.pow(2, zoom) - 1;

        if (x2 < x1) {
            // The visible region wraps around the antimeridian.
            int tileCountX = maxN - x1 + 2 + x2;
            int ptr = 0;

            tileXs = new int[tileCountX];

            while (x1 <= maxN)
                tileXs[ptr++] = x1++;

            x1 = 0;

            while (x1 <= x2)
                tileXs[ptr++] = x1++;
        } else {
            int tileCountX = x2 - x1 + 1;
            int ptr = 0;

            tileXs = new int[tileCountX];

            while (x1 <= x2)
                tileXs[ptr++] = x1++;
        }

        yMin = y1;
        yMax = y2;

        // E.g. two columns and rows 1 to 2 give 4 tiles.
        tileCount = tileXs.length * (yMax - yMin + 1);
    }

    public static ForecastSettings forRegion(int zoom, VisibleRegion region) {
        return new ForecastSettings(
                zoom,
                tileX(zoom, region.farLeft),
                tileX(zoom, region.nearRight),
                tileY(zoom, region.farLeft),
                tileY(zoom, region.nearRight)
        );
    }

    public static int tileX(int z, LatLng ll) {
        // E.g. zoom 2 and longitude 0 give (180 / 360) * 4, which is column 2.
        return (int) Math.floor((ll.longitude + 180) / 360 * (1 << z));
    }

    public static int tileY(int z, LatLng ll) {
        double latRad = Math.toRadians(ll.latitude);

        // Latitude 0 lands on row 2^(z-1), the middle; rows grow southward.
        return (int) Math.floor((1 - Math.log(Math.tan(latRad) + 1 / Math.cos(latRad)) / Math.PI) / 2 * (1 << z));
    }

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;

        if (o == this)
            return true;

        if (o.getClass() != ForecastSettings.class)
            return false;

        ForecastSettings f = (ForecastSettings) o;

        if (zoom != f.zoom)
            return false;

        if (tileXs.length != f.tileXs.length)
            return false;

        if (yMax != f.yMax)
            return false;

        if (yMin != f.yMin)
            return false;

        // tileCount is not compared, as it follows from the other fields.
        return Arrays.equals(tileXs, f.tileXs);
    }

    @Override
    public String toString() {
        return "TileSquare = zoom: " + zoom + ", Xcount: " + tileXs.length + ", Ycount: " + (yMax - yMin + 1) + ", Ymax: " + yMax + ", Ymin: " + yMin + ".";
    }
}
