// Stand-in for the Amazon Maps v1 SDK class com.amazon.geo.maps.Overlay (not served by any registry).
package com.amazon.geo.maps;

import android.graphics.Canvas;

public abstract class Overlay {
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
        draw(canvas, mapView, shadow);
        return false;
    }
}
