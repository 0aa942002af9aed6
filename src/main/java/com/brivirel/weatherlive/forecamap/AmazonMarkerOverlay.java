/*
 * Draws one bitmap marker at a fixed geographic point, converting the point to screen pixels on
 * every draw so the marker follows panning and zooming.
 */
package com.brivirel.weatherlive.forecamap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

import com.amazon.geo.maps.GeoPoint;
import com.amazon.geo.maps.MapView;
import com.amazon.geo.maps.Overlay;

public class AmazonMarkerOverlay extends Overlay {

    private final Bitmap mMarker;
    private final GeoPoint mGeoPoint;

    /**
     * The bitmap must be non-null, since draw reads its width and height.
     */
    public AmazonMarkerOverlay(GeoPoint geoPoint, Bitmap mMarker) {
        super();
        mGeoPoint = geoPoint;
        this.mMarker = mMarker;
    }

    @Override
    public void draw(final Canvas canvas, final MapView mapView, final boolean shadow) {
        if (shadow) {
            // do nothing for the shadow layer.
            return;
        }

        final Point point = new Point();
        mapView.getProjection().toPixels(mGeoPoint, point);
        // anchor the marker's bottom center at the point
        final int pinX = point.x - (mMarker.getWidth() / 2);
        final int pinY = point.y - (mMarker.getHeight());

        canvas.drawBitmap(mMarker, pinX, pinY, null);
    }
}
