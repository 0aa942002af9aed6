package com.brivirel.weatherlive.forecamap.advisory;

import c.f.d.a.a.a.c_2;

import com.brivirel.weatherlive.data.convert.AbstractConverter;
import com.google.android.gms.maps.model.PolylineOptions;

/**
 * Builds a non-clickable polyline from the geometry's points. Note that the colour comes from the
 * style's fillColor, not its color.
 */
class LineFeatureConverter extends AbstractConverter<c_2, StormOverlay> {

    private ShapeStyle style;

    LineFeatureConverter(ShapeStyle style) {
        this.style = style;
    }

    @Override
    public StormOverlay convert(c_2 geometry) {

        PolylineOptions o = new PolylineOptions()
                .addAll(geometry.c())
                .color(style.fillColor)
                .width(style.weight)
                .clickable(false);

        StormOverlay.StormOverlayBuilder b = new StormOverlay.StormOverlayBuilder();
        b.setPolyline(o);
        return b.build();
    }
}
