/*
 * Converts a web-map tile index at a zoom level into latitude/longitude bounds, and compares
 * bounds as integer rectangles in offset microdegrees, counting overlaps that cross the 180° seam.
 */
package com.brivirel.weatherlive.forecamap.feed;

import android.graphics.Rect;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class BoundsUtil extends TileViewport {
    public final LatLngBounds bounds;

    private BoundsUtil(double xs, double xn, double yw, double ye) {
        super();

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        LatLng sw = new LatLng(xs, yw);
        LatLng ne = new LatLng(xn, ye);

        builder.include(sw);
        builder.include(ne);

        // The builder keeps the minimum and maximum of the included latitudes, so passing the
        // tile's top edge as the south value still yields correct bounds.
        bounds = builder.build();
    }

    public static BoundsUtil forTile(int x, int y, int zoom) {
        // Example: tile (0, 0) at zoom 1 spans longitudes -180 to 0 and latitudes 0 to about
        // 85.05.
        return new BoundsUtil(tileToLat(y, zoom), tileToLat(y + 1, zoom), tileToLng(x, zoom), tileToLng(x + 1, zoom));
    }

    private static double tileToLng(int x, int z) {
        return x / Math.pow(2, z) * 360.0 - 180;
    }

    private static double tileToLat(int y, int z) {
        // Inverse Web Mercator: n runs from π at the top row to -π at the bottom, and
        // atan(sinh(n)) turns it into a latitude.
        double n = Math.PI - (2.0 * Math.PI * y) / Math.pow(2.0, z);

        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    // Maps bounds to an integer rectangle in offset microdegrees, longitudes shifted to 0..360,
    // with the eastern edge carried past 360 when the bounds wrap.
    private static Rect boundsToRect(LatLngBounds bounds) {
        LatLng sw = bounds.southwest;
        LatLng ne = bounds.northeast;

        double swLng = sw.longitude < 0 ? sw.longitude + 360.0 : sw.longitude;
        double neLng = ne.longitude < 0 ? ne.longitude + 360.0 : ne.longitude;
        if (neLng < swLng)
            neLng += 360.0;

        // Adding 1,000,000,000 keeps every value positive; e.g. a southwest longitude of -10
        // becomes 350 and a northeast longitude of 10 becomes 370, giving left 1,350,000,000 and
        // right 1,370,000,000.
        return new Rect(
                (int) (swLng * 1E6) + 1000000000,
                (int) (sw.latitude * 1E6) + 1000000000,
                (int) (neLng * 1E6) + 1000000000,
                (int) (ne.latitude * 1E6) + 1000000000
        );
    }

    public static boolean intersects(LatLngBounds x, LatLngBounds y) {
        Rect xr = boundsToRect(x);
        Rect yr = boundsToRect(y);
        // Copies of y shifted one full turn east and west catch overlaps across the seam, where
        // one rectangle ends past 360° and the other starts near 0°.
        Rect yrEast = new Rect(yr);
        yrEast.offset(360000000, 0);
        Rect yrWest = new Rect(yr);
        yrWest.offset(-360000000, 0);

        // intersect changes xr only when it returns true, which ends the expression, so the later
        // tests still see the original xr.
        return xr.contains(yr) || xr.intersect(yr)
                || Rect.intersects(xr, yrEast) || Rect.intersects(xr, yrWest);
    }

    public LatLng getSouthwest() {
        return bounds.southwest;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public LatLng getNortheast() {
        return bounds.northeast;
    }

    @Override
    public Rect toRect() {
        double swLng = bounds.southwest.longitude;
        double neLng = bounds.northeast.longitude;

        if (swLng > neLng)
            return new Rect(
                    (int) (swLng * 1E6) + 1000000000,
                    (int) (bounds.southwest.latitude * 1E6) + 1000000000,
                    (int) (Math.abs(neLng) * 1E6) + 1000000000,
                    (int) (bounds.northeast.latitude * 1E6) + 1000000000
            );

        // Longitudes keep their sign here, e.g. -10° becomes 990,000,000.
        return new Rect(
                (int) (swLng * 1E6) + 1000000000,
                (int) (bounds.southwest.latitude * 1E6) + 1000000000,
                (int) (neLng * 1E6) + 1000000000,
                (int) (bounds.northeast.latitude * 1E6) + 1000000000
        );
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
