/*
 * Converts one GeoJSON feature into a StormOverlay by dispatching on its geometry. Points become
 * markers with an advisory parsed from all of the feature's properties. Lines and polygons become
 * shapes styled by the feature's "style" property or by a default for that geometry. A new
 * sub-converter is built for each feature, so only the shared ShapeStyleParser carries over
 * between calls. Any other geometry, or none, yields an empty overlay.
 */
package com.brivirel.weatherlive.forecamap.advisory;

import com.google.maps.android.data.Geometry;

import com.brivirel.weatherlive.scale.DeviceConfig;
import com.brivirel.weatherlive.data.convert.AbstractConverter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StormFeatureConverter extends AbstractConverter<com.google.maps.android.data.geojson.GeoJsonFeature, StormOverlay> {

    private ShapeStyleParser styleParser;

    public StormFeatureConverter() {
        super();
        styleParser = new ShapeStyleParser();
    }

    private ShapeStyle createPolygonStyle() {
        com.brivirel.weatherlive.forecamap.advisory.ShapeStyle.ShapeStyleBuilder b = new com.brivirel.weatherlive.forecamap.advisory.ShapeStyle.ShapeStyleBuilder();
        // Colours are ARGB: the alpha byte 0x66 makes the outline partly transparent, and 0x33 on
        // white makes the fill faint.
        b.setColor(0x66FF9900);
        // The width is given in dp and converted to pixels for the current device.
        b.setWeight(DeviceConfig.getInstance().dpToPx(1.0F));
        b.setFillColor(0x33FFFFFF);
        return b.build();
    }

    @Override
    public StormOverlay convert(com.google.maps.android.data.geojson.GeoJsonFeature feature) {
        Geometry geometry = feature.getGeometry();

        if (geometry instanceof com.google.maps.android.data.geojson.GeoJsonPoint) {
            MarkerFeatureConverter markerConverter = new MarkerFeatureConverter(readProperties(feature));
            return markerConverter.convert((com.google.maps.android.data.geojson.GeoJsonPoint) geometry);
        } else if (geometry instanceof com.google.maps.android.data.geojson.GeoJsonLineString) {
            ShapeStyle defaultLineStyle = createLineStyle();
            ShapeStyle style = parseStyle(feature.getProperty("style"), defaultLineStyle);
            LineFeatureConverter lineConverter = new LineFeatureConverter(style);
            return lineConverter.convert((com.google.maps.android.data.geojson.GeoJsonLineString) geometry);
        } else if (geometry instanceof com.google.maps.android.data.geojson.GeoJsonPolygon) {
            ShapeStyle defaultPolygonStyle = createPolygonStyle();
            ShapeStyle style2 = parseStyle(feature.getProperty("style"), defaultPolygonStyle);
            PolygonFeatureConverter polygonConverter = new PolygonFeatureConverter(style2);
            return polygonConverter.convert((com.google.maps.android.data.geojson.GeoJsonPolygon) geometry);
        }

        // Reached when the geometry is none of point, line or polygon, including a null geometry,
        // since instanceof is false for null.
        return new StormOverlay.StormOverlayBuilder().build();
    }

    /**
     * Copies every property key and its value into a new HashMap, which the marker converter hands
     * to the advisory parser.
     */
    private Map<String, String> readProperties(com.google.maps.android.data.geojson.GeoJsonFeature feature) {
        Map<String, String> properties = new HashMap<>();
        for (String key : feature.getPropertyKeys()) {
            properties.put(key, feature.getProperty(key));
        }
        return properties;
    }

    private ShapeStyle createLineStyle() {
        ShapeStyle.ShapeStyleBuilder b = new ShapeStyle.ShapeStyleBuilder();
        // ARGB value with the alpha byte set, so the line is opaque.
        b.setColor(0xFFFF33CC);
        b.setWeight(DeviceConfig.getInstance().dpToPx(2.0F));
        return b.build();
    }

    /**
     * A missing style, or one that fails to parse as JSON, falls back to the default for its
     * geometry.
     */
    private ShapeStyle parseStyle(String styleStr, ShapeStyle defaultStyle) {
        JSONObject styleObject;
        if (styleStr == null) {
            return defaultStyle;
        }
        try {
            styleObject = new JSONObject(styleStr);
            // Only a JSON syntax error falls back to the default; for valid JSON, whatever
            // styleParser returns is used.
            return styleParser.parseStyle(styleObject);
        } catch (JSONException e) {
            return defaultStyle;
        }
    }
}
