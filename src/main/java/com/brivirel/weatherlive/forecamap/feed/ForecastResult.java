/*
 * Fetches forecast map metadata for a coordinate and parses it into one feed per known layer type
 * plus a token and expiry time. load first tries the key-based API host and falls back to the
 * other host on any exception, either streaming the reply when no external cache directory exists
 * or downloading it to a per-coordinate cache file and reading that. parseStream walks the
 * top-level JSON object, passing the "pid" field to parseFields and each numeric layer field to a
 * new ForecastFeed. Tile settings are not parsed and are attached afterwards through setSettings.
 */
package com.brivirel.weatherlive.forecamap.feed;

import android.net.Uri;

import app.util.StorageUtils;

import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.forecamap.tasks.ApiKeys;
import com.brivirel.weatherlive.net.NetworkClient;
import com.brivirel.weatherlive.time.ServerTimeClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class ForecastResult {
    private ForecastSettings settings;
    /**
     * Keyed by layer type, so a second feed of the same type replaces the first.
     */
    private HashMap<MapLayerType, ForecastFeed> feeds = new HashMap<MapLayerType, ForecastFeed>();
    private String token;
    private long expTime;

    public ForecastResult() {
    }

    public ForecastResult(String tok, long stamp) {
        this();

        token = tok;
        expTime = stamp;
    }

    public static ForecastResult load(double lat, double lng) throws Exception {
        InputStream is = null;
        File f = StorageUtils.getExternalCacheDir(WeatherApplication.getInstance());

        if (f == null) {
            try {
                is = NetworkClient.getInstance().openStreamWithRetry(buildUrl(lat, lng, true).toString(), true);
            } catch (Exception aE) {
                is = NetworkClient.getInstance().openStream(buildUrl(lat, lng, false).toString());
            }
            return parseStream(is);
        } else {
            // E.g. lat 60.1 and lng 24.9 give foreca/map_24.9_60.1.json; each load for the same
            // point overwrites that file.
            String filename = String.format(Locale.ENGLISH, "foreca/map_%s_%s.json", String.valueOf(lng), String.valueOf(lat));

            f = new File(f, filename);

            try {
                NetworkClient.getInstance().download(buildUrl(lat, lng, true).toString(), f, true);
            } catch (Exception aE) {
                NetworkClient.getInstance().download(buildUrl(lat, lng, false).toString(), f);
            }
            // parseStream closes this stream when done.
            return parseStream(new FileInputStream(f));
        }
    }

    private static Uri.Builder buildUrl(double lat, double lng, boolean tryToUseApi) {
        String token = computeToken();
        Uri.Builder u = Uri.parse(tryToUseApi ? "https://maps-api.example/" : "https://gma-iac.foreca.com/").buildUpon();

        u.path(tryToUseApi ? "api/fmaps/frames" : "info-json.php");
        // Only the API host gets the api_key; both hosts receive lon, lat, cid, the day token c
        // and u=1.
        if (tryToUseApi)
            u.appendQueryParameter("api_key", ApiKeys.apiKey);
        u.appendQueryParameter("lon", String.valueOf(lng));
        u.appendQueryParameter("lat", String.valueOf(lat));
        u.appendQueryParameter("cid", ApiKeys.clientId);
        u.appendQueryParameter("c", token);
        u.appendQueryParameter("u", "1");

        return u;
    }

    // Hex MD5 of the current date (yyyyMMdd) followed by the client secret.
    private static String computeToken() {
        MessageDigest md;
        // The date comes from corrected server time formatted in the default time zone, so the
        // token changes once per local day.
        String str = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date(ServerTimeClock.getCorrectedTimeMillis())) + ApiKeys.clientSecret;

        try {
            md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(str.getBytes());

            byte[] digestBytes = md.digest();
            StringBuilder digestString = new StringBuilder();

            for (int i = 0; i < digestBytes.length; i++) {
                // Masking with 0xFF turns the signed byte into 0..255, and the padding keeps two
                // digits per byte, e.g. 10 gives 0a, so the 16-byte digest yields 32 characters.
                String tmp = Integer.toHexString(digestBytes[i] & 0xFF);

                while (tmp.length() < 2)
                    tmp = "0" + tmp;

                digestString.append(tmp);
            }

            return digestString.toString();
        } catch (Exception e) {
        }

        // Null when the digest cannot be computed.
        return null;
    }

    private static ForecastResult parseStream(InputStream is) throws Exception {
        ForecastResult result = null;

        try {
            com.fasterxml.jackson.core.JsonParser parser = new com.fasterxml.jackson.core.JsonFactory().createParser(is);
            com.fasterxml.jackson.core.JsonToken token = parser.nextToken();

            if (token == com.fasterxml.jackson.core.JsonToken.START_OBJECT) {
                result = new ForecastResult();

                // The loop stops at the first END_OBJECT it reads, so each field's value must be
                // consumed fully before control returns here; skipChildren does that for unknown
                // layers.
                while (token != com.fasterxml.jackson.core.JsonToken.END_OBJECT) {
                    token = parser.nextToken();

                    if (token == com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
                        if (parser.getCurrentName().compareTo("pid") == 0) {
                            result.parseFields(parser);
                            continue;
                        }

                        // Other field names are numeric layer codes; a non-numeric name throws
                        // NumberFormatException, which leaves parseStream after the stream is
                        // closed.
                        MapLayerType type = MapLayerType.fromCodeString(parser.getCurrentName());

                        if (type == MapLayerType.UNKNOWN) {
                            parser.nextToken();
                            parser.skipChildren();
                            continue;
                        }

                        ForecastFeed feed = new ForecastFeed(type);

                        feed.parseJson(parser);
                        result.addFeed(feed);
                    }
                }
            } else {
                throw new Exception("bad json");
            }
        } finally {
            // Closes the stream on success and failure alike; errors from close are ignored.
            if (is != null)
                try {
                    is.close();
                } catch (Exception e) {
                }
        }

        return result;
    }

    public long getExpTime() {
        return expTime;
    }

    public ForecastSettings getSettings() {
        return settings;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "Token: " + token + ", expTime: " + expTime + ".";
    }

    public void addFeed(ForecastFeed feed) {
        feeds.put(feed.getLayerType(), feed);
    }

    public ForecastFeed getFeed(MapLayerType type) {
        return feeds.get(type);
    }

    public void setSettings(ForecastSettings settings) {
        this.settings = settings;
    }

    public void parseFields(com.fasterxml.jackson.core.JsonParser parser) throws IOException {
        // If the value is not an object, only that one token is consumed and nothing is set.
        com.fasterxml.jackson.core.JsonToken token = parser.nextToken();

        if (token == com.fasterxml.jackson.core.JsonToken.START_OBJECT) {
            while (token != com.fasterxml.jackson.core.JsonToken.END_OBJECT) {
                token = parser.nextToken();

                if (token == com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
                    String name = parser.getCurrentName();

                    // move to next, which is "name"'s value
                    parser.nextToken();

                    // Other fields inside the object are read and ignored.
                    if (name.compareTo("c") == 0)
                        this.token = parser.getText();
                    else if (name.compareTo("exp") == 0)
                        expTime = (parser.getIntValue() - 300L) * 1000L;
                }
            }
        }
    }
}
