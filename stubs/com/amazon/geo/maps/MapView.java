// Stand-in for the Amazon Maps v1 SDK class com.amazon.geo.maps.MapView (not served by any registry).
// It draws no map; it keeps a centre and zoom and projects with Web Mercator on 256 px tiles.
package com.amazon.geo.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
    GeoPoint center = new GeoPoint(0, 0);
    int zoom = 1;
    private final List<Overlay> overlays = new ArrayList<>();
    private final MapController controller = new MapController(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MapController getController() {
        return controller;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public int getZoomLevel() {
        return zoom;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    /**
     * Ignored in this stub, which draws no imagery; the SDK's map view switches between satellite
     * and map imagery with this flag.
     */
    public void setSatellite(boolean satellite) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Overlay overlay : overlays) {
            overlay.draw(canvas, this, false, getDrawingTime());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public Projection getProjection() {
        return new Projection() {
            @Override
            public Point toPixels(GeoPoint in, Point out) {
                if (out == null) out = new Point();
                out.x = (int) Math.round(worldX(in) - worldX(center) + getWidth() / 2.0);
                out.y = (int) Math.round(worldY(in) - worldY(center) + getHeight() / 2.0);
                return out;
            }

            @Override
            public GeoPoint fromPixels(int x, int y) {
                double wx = worldX(center) + x - getWidth() / 2.0;
                double wy = worldY(center) + y - getHeight() / 2.0;
                double size = 256.0 * (1 << zoom);
                double lon = wx / size * 360.0 - 180.0;
                double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / size))));
                return new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6));
            }
        };
    }

    private double worldX(GeoPoint p) {
        return (p.getLongitudeE6() / 1E6 + 180.0) / 360.0 * 256.0 * (1 << zoom);
    }

    private double worldY(GeoPoint p) {
        double lat = Math.toRadians(p.getLatitudeE6() / 1E6);
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * 256.0 * (1 << zoom);
    }
}
