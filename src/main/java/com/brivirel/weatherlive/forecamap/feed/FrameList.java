/*
 * Holds named polygons read from a JSON array of regions and tests whether a coordinate lies
 * inside one. loadRadarPolygons refreshes a downloaded copy at most once per seven days while
 * online with a synchronized server clock, then parses that copy, falling back to the bundled
 * asset and finally to null. Parsing closes each ring and drops rings too short to be polygons, so
 * stored rings can go straight to containsPoint.
 */
package com.brivirel.weatherlive.forecamap.feed;

import android.content.ContextWrapper;

import app.util.StorageUtils;

import com.brivirel.weatherlive.AppPreferences;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.net.NetworkClient;
import com.brivirel.weatherlive.time.InvalidateAlarm;
import com.brivirel.weatherlive.time.ServerTimeClock;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FrameList implements Cloneable {
    private String name = null;
    /**
     * Ring vertices; closeRing may replace the array with one ending in a copy of the first point.
     */
    private LatLng[] points = null;

    public FrameList(List<LatLng> list) {
        points = list.toArray(new LatLng[list.size()]);
    }

    public FrameList(String name, List<LatLng> list) {
        this(list);
        this.name = name;
    }

    public static ArrayList<FrameList> loadRadarPolygons() {
        ContextWrapper app = WeatherApplication.getInstance();
        NetworkClient client = NetworkClient.getInstance();
        File targetFile;

        targetFile = StorageUtils.getExternalFilesDir(app);
        targetFile = new File(targetFile, "foreca/radar_polygons.json");

        if (client.isConnected()) {
            // The age check uses corrected server time, so it is skipped until the clock is
            // synchronized.
            if (ServerTimeClock.getInstance().isSynchronized()) {
                AppPreferences prefs = AppPreferences.getInstance();
                long stamp = AppPreferences.getInstance().getForecaRadarUpdate();

                long newStamp = ServerTimeClock.getCorrectedTimeMillis();
                if ((newStamp - stamp) > InvalidateAlarm.DAY_MILLIS * 7) {
                    try {
                        client.download("https://radar-data.example/radar_polygons.json", targetFile);
                        // The stamp moves only after a download succeeds, so a failed attempt is
                        // retried on the next call.
                        prefs.setForecaRadarUpdate(ServerTimeClock.getCorrectedTimeMillis());
                    } catch (OutOfMemoryError e) {
                        // Out-of-memory and other failures are swallowed; the older file, if any,
                        // is still used below.
                        System.gc();
                    } catch (Exception e) {
                    }
                }
            }
        }

        if (targetFile.exists() && targetFile.canRead()) {
            try {
                return parseStream(new FileInputStream(targetFile));
            } catch (OutOfMemoryError e) {
                System.gc();
            } catch (Exception e) {
            }
        }

        // Reached when no readable downloaded file exists or it fails to parse.
        try {
            return parseStream(app.getAssets().open("foreca/radar_polygons.json"));
        } catch (OutOfMemoryError e) {
            System.gc();
        } catch (Exception e) {
        }

        return null;
    }

    private static ArrayList<FrameList> parseStream(InputStream is) throws IOException, Exception {

        com.fasterxml.jackson.core.JsonParser parser = new com.fasterxml.jackson.core.JsonFactory().createParser(is);
        ArrayList<FrameList> res = null;

        try {
            if (parser.nextToken() != com.fasterxml.jackson.core.JsonToken.START_ARRAY)
                throw new com.fasterxml.jackson.core.JsonParseException("Bad json", parser.getCurrentLocation());

            res = new ArrayList<FrameList>();

            while (parser.nextToken() != com.fasterxml.jackson.core.JsonToken.END_ARRAY) {
                ArrayList<LatLng> points = new ArrayList<LatLng>();
                String name = null;

                // Each array element is an object read field by field up to its END_OBJECT; fields
                // other than regionName and coordinates are passed over.
                while (parser.nextToken() != com.fasterxml.jackson.core.JsonToken.END_OBJECT) {
                    if ("regionName".equals(parser.getCurrentName())) {
                        parser.nextToken();
                        name = parser.getText();
                        continue;
                    }

                    if ("coordinates".equals(parser.getCurrentName())) {
                        // The first pass consumes the array's START_ARRAY and the inner loop then
                        // meets the first point's START_OBJECT; later passes consume each point's
                        // START_OBJECT here, so either way the inner loop reads one point.
                        while (parser.nextToken() != com.fasterxml.jackson.core.JsonToken.END_ARRAY) {
                            Double lat = null, lon = null;

                            while (parser.nextToken() != com.fasterxml.jackson.core.JsonToken.END_OBJECT) {
                                if ("lat".equals(parser.getCurrentName())) {
                                    parser.nextToken();
                                    lat = parser.getDoubleValue();
                                    continue;
                                }

                                if ("lon".equals(parser.getCurrentName())) {
                                    parser.nextToken();
                                    lon = parser.getDoubleValue();
                                }
                            }

                            // A point lacking lat or lon is dropped.
                            if (lat != null && lon != null)
                                points.add(new LatLng(lat, lon));
                        }
                    }
                }

                FrameList r = new FrameList(name, points);

                r.closeRing();
                // E.g. three distinct points become four once closed and are kept; two points
                // cannot be closed and are dropped.
                if (r.isValidPolygon())
                    res.add(r);
            }
        } finally {
            // Closing the parser also closes the stream under Jackson's default auto-close
            // setting.
            parser.close();
        }

        return res;
    }

    public boolean closeRing() {
        if (points == null || points.length < 3)
            return false;

        if (isClosed())
            return true;

        points = Arrays.copyOf(points, points.length + 1);
        points[points.length - 1] = points[0];

        return true;
    }

    public String getName() {
        return name;
    }

    public boolean isClosed() {
        if (points == null)
            return false;

        if (points.length < 3)
            return false;

        return points[0].equals(points[points.length - 1]);
    }

    public boolean isValidPolygon() {
        if (points == null)
            return false;

        // A closed ring needs four entries: three distinct corners plus the repeat.
        if (isClosed())
            return (points.length >= 4);

        return (points.length >= 3);
    }

    public boolean contains(LatLng point) {
        return containsPoint(point, points);
    }

    // Winding-number test over the polygon's edges.
    public static boolean containsPoint(LatLng point, LatLng... polygon) {
        if (point == null)
            return false;

        if (polygon == null)
            return false;

        int i;
        int windingNumber = 0;

        for (i = 0; i < polygon.length - 1; i++) {
            if (polygon[i].latitude <= point.latitude) {
                if (polygon[i + 1].latitude > point.latitude) {
                    if (crossProduct(polygon[i], polygon[i + 1], point) > 0)
                        ++windingNumber;
                }
            } else {
                if (polygon[i + 1].latitude <= point.latitude) {
                    if (crossProduct(polygon[i], polygon[i + 1], point) < 0)
                        --windingNumber;
                }
            }
        }

        return windingNumber != 0;
    }

    private static double crossProduct(LatLng v1, LatLng v2, LatLng v3) {
        // Positive when v3 lies left of the directed line from v1 to v2, negative when right, zero
        // when on it.
        return (v2.longitude - v1.longitude) * (v3.latitude - v1.latitude) -
                (v3.longitude - v1.longitude) * (v2.latitude - v1.latitude);
    }
}
