/*
 * Turns a GeoJSON point and its feature's string properties into a StormOverlay that holds a
 * centred marker, an icon chosen by the parsed advisory's storm type, and the advisory itself.
 */
package com.brivirel.weatherlive.forecamap.advisory;

import com.brivirel.weatherlive.data.convert.AbstractConverter;
import com.brivirel.weatherlive.forecamap.overlay.animation.MarkerStyle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Map;

class MarkerFeatureConverter extends AbstractConverter<com.google.maps.android.data.geojson.GeoJsonPoint, StormOverlay> {

    private Map<String, String> properties;
    private StormAdvisoryParser styler = new StormAdvisoryParser();

    public MarkerFeatureConverter(Map<String, String> properties) {
        this.properties = properties;
    }

    @Override
    public StormOverlay convert(com.google.maps.android.data.geojson.GeoJsonPoint feature) {
        LatLng position = feature.getCoordinates();
        StormAdvisory advisory = styler.parse(position, properties);

        // Anchor (0.5, 0.5) puts the marker's centre on the point, and the icon style below uses
        // the same anchor so the two line up.
        MarkerOptions o = new MarkerOptions()
                .position(position)
                .anchor(0.5f, 0.5f);

        StormOverlay.StormOverlayBuilder b = new StormOverlay.StormOverlayBuilder();
        b.setMarker(o);
        b.setIcon(new MarkerStyle(advisory.getStormType().icon, 0.5f, 0.5f));
        b.setAdvisory(advisory);
        return b.build();
    }
}
