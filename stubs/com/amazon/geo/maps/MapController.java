// Stand-in for the Amazon Maps v1 SDK class com.amazon.geo.maps.MapController (not served by any registry).
package com.amazon.geo.maps;

public class MapController {
    private final MapView view;

    MapController(MapView view) {
        this.view = view;
    }

    public void animateTo(GeoPoint point) {
        view.center = point;
        view.invalidate();
    }

    public int setZoom(int zoom) {
        view.zoom = Math.max(1, Math.min(21, zoom));
        view.invalidate();
        return view.zoom;
    }
}
