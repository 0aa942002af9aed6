/*
 * Turns a parsed FeatureCollection into GeoJsonFeature objects in array order. parseFeatures walks
 * the features, parseGeometry builds each shape from its coordinates through toLatLng and
 * toLatLngs, and the properties are copied into a string map. A malformed feature throws
 * JSONException and aborts the whole parse.
 */
package com.brivirel.weatherlive.forecamap.advisory;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.data.Geometry;
import com.google.maps.android.data.geojson.GeoJsonFeature;
import com.google.maps.android.data.geojson.GeoJsonLineString;
import com.google.maps.android.data.geojson.GeoJsonPoint;
import com.google.maps.android.data.geojson.GeoJsonPolygon;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Reads a GeoJSON FeatureCollection into features with Point, LineString or Polygon geometry.
 * Property values are kept as text; object values as their JSON. Other geometries are skipped.
 */
public class FeatureCollectionParser {
    private final JSONObject collection;

    public FeatureCollectionParser(JSONObject collection) {
        this.collection = collection;
    }

    public List<GeoJsonFeature> parseFeatures() throws JSONException {
        List<GeoJsonFeature> features = new ArrayList<>();
        // Throws when the collection has no "features" array.
        JSONArray array = collection.getJSONArray("features");
        for (int i = 0; i < array.length(); i++) {
            JSONObject feature = array.getJSONObject(i);
            // A missing or non-object geometry, or an unsupported type, comes back null and the
            // feature is dropped.
            Geometry geometry = parseGeometry(feature.optJSONObject("geometry"));
            if (geometry == null) continue;
            HashMap<String, String> properties = new HashMap<>();
            JSONObject props = feature.optJSONObject("properties");
            if (props != null) {
                for (Iterator<String> keys = props.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // JSON null is kept as a null value; other values become text, so 3 is "3" and
                    // a nested object becomes its JSON string.
                    properties.put(key, props.isNull(key) ? null : props.get(key).toString());
                }
            }
            // The id is null when absent; no bounding box is passed.
            features.add(new GeoJsonFeature(geometry, feature.optString("id", null), properties, null));
        }
        return features;
    }

    private static Geometry parseGeometry(JSONObject geometry) throws JSONException {
        if (geometry == null) return null;
        String type = geometry.getString("type");
        // Coordinates are required before the type is checked, so an unsupported geometry without
        // them throws instead of being skipped.
        JSONArray coordinates = geometry.getJSONArray("coordinates");
        if ("Point".equals(type)) {
            return new GeoJsonPoint(toLatLng(coordinates));
        } else if ("LineString".equals(type)) {
            return new GeoJsonLineString(toLatLngs(coordinates));
        } else if ("Polygon".equals(type)) {
            List<List<LatLng>> rings = new ArrayList<>();
            // Each element of a Polygon's coordinates is one ring of positions, kept in order.
            for (int i = 0; i < coordinates.length(); i++) {
                rings.add(toLatLngs(coordinates.getJSONArray(i)));
            }
            return new GeoJsonPolygon(rings);
        }
        return null;
    }

    // GeoJSON positions are [longitude, latitude].
    private static LatLng toLatLng(JSONArray position) throws JSONException {
        // [13.4, 52.5] becomes LatLng(52.5, 13.4); any further elements, such as altitude, are
        // ignored.
        return new LatLng(position.getDouble(1), position.getDouble(0));
    }

    private static List<LatLng> toLatLngs(JSONArray positions) throws JSONException {
        List<LatLng> list = new ArrayList<>();
        for (int i = 0; i < positions.length(); i++) {
            list.add(toLatLng(positions.getJSONArray(i)));
        }
        return list;
    }
}
