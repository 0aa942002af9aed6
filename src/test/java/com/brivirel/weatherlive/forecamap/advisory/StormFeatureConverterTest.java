/*
 * Parses a one-feature collection holding a LineString with no style properties, converts it, and
 * checks the resulting polyline's colour.
 */
package com.brivirel.weatherlive.forecamap.advisory;

import static org.junit.Assert.assertEquals;

import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The storm tracks' features as the track load parses and converts them. */
@RunWith(RobolectricTestRunner.class)
public class StormFeatureConverterTest {

    @Test
    public void trackWithoutStyleGetsDefaultLineStyle() throws Exception {
        // The properties carry only a name, so no colour comes from the data and 0xFFFF33CC must
        // be the converter's default.
        String json = "{\"features\":[{\"geometry\":{\"type\":\"LineString\",\"coordinates\":[[-80,25],[-81,26]]},"
                + "\"properties\":{\"name\":\"track\"}}]}";
        List<StormOverlay> overlays = new StormFeatureConverter()
                .convertAll(new FeatureCollectionParser(new JSONObject(json)).parseFeatures());
        assertEquals(0xFFFF33CC, overlays.get(0).getPolyline().getColor());
    }
}
