package com.brivirel.weatherlive.forecamap.advisory;

import c.f.d.a.a.c_2;

import com.brivirel.weatherlive.scale.AppConfig;
import com.brivirel.weatherlive.data.convert.AbstractConverter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns parsed features into overlays by geometry class: points become markers with advisories,
 * and the two shape classes become lines and polygons. Any other geometry gives an empty overlay.
 */
public class StormFeatureConverter extends AbstractConverter<c.f.d.a.a.a.a_2, StormOverlay> {

    private ShapeStyleParser styleParser;

    public StormFeatureConverter() {
        super();
        styleParser = new ShapeStyleParser();
    }

    private ShapeStyle createPolygonStyle() {
        com.brivirel.weatherlive.forecamap.advisory.ShapeStyle.ShapeStyleBuilder b = new com.brivirel.weatherlive.forecamap.advisory.ShapeStyle.ShapeStyleBuilder();
        // ARGB values: a translucent stroke and a faint white fill.
        b.setColor(0x66FF9900);
        b.setWeight(AppConfig.getInstance().dpToPx(1.0F));
        b.setFillColor(0x33FFFFFF);
        return b.build();
    }

    @Override
    public StormOverlay convert(c.f.d.a.a.a.a_2 feature) {
        c_2 geometry = feature.a();

        if (geometry instanceof c.f.d.a.a.a.h_2) {
            MarkerFeatureConverter markerConverter = new MarkerFeatureConverter(readProperties(feature));
            return markerConverter.convert((c.f.d.a.a.a.h_2) geometry);
        } else if (geometry instanceof c.f.d.a.a.a.c_2) {
            ShapeStyle defaultLineStyle = createLineStyle();
            ShapeStyle style = parseStyle(feature.a("style"), defaultLineStyle);
            LineFeatureConverter lineConverter = new LineFeatureConverter(style);
            return lineConverter.convert((c.f.d.a.a.a.c_2) geometry);
        } else if (geometry instanceof c.f.d.a.a.a.j_2) {
            ShapeStyle defaultPolygonStyle = createPolygonStyle();
            ShapeStyle style2 = parseStyle(feature.a("style"), defaultPolygonStyle);
            PolygonFeatureConverter polygonConverter = new PolygonFeatureConverter(style2);
            return polygonConverter.convert((c.f.d.a.a.a.j_2) geometry);
        }

        // Unsupported geometries still produce an entry, so the output keeps one overlay per input
        // feature.
        return new StormOverlay.StormOverlayBuilder().build();
    }

    private Map<String, String> readProperties(c.f.d.a.a.a.a_2 feature) {
        Map<String, String> properties = new HashMap<>();
        for (String key : feature.c()) {
            properties.put(key, feature.a(key));
        }
        return properties;
    }

    private ShapeStyle createLineStyle() {
        ShapeStyle.ShapeStyleBuilder b = new ShapeStyle.ShapeStyleBuilder();
        // No alpha byte is set, so the alpha of this value is 0.
        b.setColor(0xFF33CC);
        b.setWeight(AppConfig.getInstance().dpToPx(2.0F));
        return b.build();
    }

    /**
     * A style that fails to parse as JSON falls back to the default for its geometry. Other
     * exceptions, including from a missing style, still propagate.
     */
    private ShapeStyle parseStyle(String styleStr, ShapeStyle defaultStyle) {
        JSONObject styleObject;
        try {
            styleObject = new JSONObject(styleStr);
            return styleParser.parseStyle(styleObject);
        } catch (JSONException e) {
            return defaultStyle;
        }
    }
}
