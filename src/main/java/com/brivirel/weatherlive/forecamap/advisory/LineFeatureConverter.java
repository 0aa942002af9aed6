package com.brivirel.weatherlive.forecamap.advisory;

import com.google.maps.android.data.geojson.GeoJsonLineString;

import com.brivirel.weatherlive.data.convert.AbstractConverter;
import com.google.android.gms.maps.model.PolylineOptions;

/**
 * Builds a non-clickable polyline from the geometry's points. Note that the colour comes from the
 * style's color, not its fillColor.
 */
class LineFeatureConverter extends AbstractConverter<GeoJsonLineString, StormOverlay> {

    private ShapeStyle style;

    LineFeatureConverter(ShapeStyle style) {
        this.style = style;
    }

    @Override
    public StormOverlay convert(GeoJsonLineString geometry) {

        PolylineOptions o = new PolylineOptions()
                .addAll(geometry.getCoordinates())
                .color(style.color)
                .width(style.weight)
                .clickable(false);

        StormOverlay.StormOverlayBuilder b = new StormOverlay.StormOverlayBuilder();
        b.setPolyline(o);
        return b.build();
    }
}
