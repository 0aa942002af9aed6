/*
 * Builds a non-clickable polygon overlay from a GeoJSON polygon, taking stroke colour and width
 * and an optional fill from the ShapeStyle given at construction.
 */
package com.brivirel.weatherlive.forecamap.advisory;

import com.brivirel.weatherlive.data.convert.AbstractConverter;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.List;

class PolygonFeatureConverter extends AbstractConverter<com.google.maps.android.data.geojson.GeoJsonPolygon, StormOverlay> {

    private ShapeStyle style;

    PolygonFeatureConverter(ShapeStyle style) {
        this.style = style;
    }

    @Override
    public StormOverlay convert(com.google.maps.android.data.geojson.GeoJsonPolygon polygon) {

        List<? extends List<LatLng>> lines = polygon.getCoordinates();

        // The first ring is the outline, the remaining rings are holes.
        PolygonOptions o = new PolygonOptions();
        // Requires at least one ring, since lines.get(0) throws on an empty list; every later ring
        // is added as a hole in order.
        o.addAll(lines.get(0));
        for (int i = 1; i < lines.size(); i++) {
            o.addHole(lines.get(i));
        }
        o.strokeColor(style.color)
                .strokeWidth(style.weight)
                .clickable(false);
        // A fillColor of 0 skips the call, so the PolygonOptions default fill stays in place
        // rather than being set to zero.
        if (style.fillColor != 0)
            o.fillColor(style.fillColor);

        StormOverlay.StormOverlayBuilder b = new StormOverlay.StormOverlayBuilder();
        b.setPolygon(o);
        return b.build();
    }
}
