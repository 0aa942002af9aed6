// Stand-in for the Amazon Maps v1 SDK interface com.amazon.geo.maps.Projection (not served by any registry).
package com.amazon.geo.maps;

import android.graphics.Point;

public interface Projection {
    Point toPixels(GeoPoint in, Point out);

    GeoPoint fromPixels(int x, int y);
}
