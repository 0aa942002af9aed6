/*
 * Fetches weather warnings over HTTP and turns the replies into WeatherWarning objects that go to
 * the shared ModelWeatherWarning singleton. The multi-location path sends one GET that lists every
 * location as a JSON array. It then Base64-decodes and AES-decrypts the body and reads a JSON
 * reply whose per-location "feed" string is an XML document. The single-location path fetches XML
 * for one coordinate directly. Both paths end in the XmlPullParser walker, which hands its
 * warnings to addWarnings in one batch. Two further GETs register or unregister a push
 * registration id.
 */
package com.brivirel.weatherlive.data.alerts;

import android.content.Context;
import android.net.Uri;
import android.text.format.DateUtils;
import android.util.Base64;

import com.brivirel.weatherlive.Const;
import com.brivirel.weatherlive.config.ALog;
import com.brivirel.weatherlive.data.Types;
import com.brivirel.weatherlive.data.weather.LocationWeatherFeedInfo;
import com.brivirel.weatherlive.remote.AES256Cipher;
import com.brivirel.weatherlive.remote.RemoteCommunicationException;
import com.brivirel.weatherlive.remote.RemoteException;
import com.brivirel.weatherlive.remote.ServerCommunicator;
import com.brivirel.weatherlive.time.TimeManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds only static members and keeps no state between calls, apart from the shared date parser.
 */
class WarningInetHelper {

    private static String TAG = "WeatherWarningInetHelper";

    /**
     * Template with two slots, filled in order with latitude then longitude through String.format
     * with Locale.ENGLISH, so the decimal separator is always a dot.
     */
    static final String URL_FORECA_WARNING = "http://fnw2.foreca.com/showdata.php?lat=%S&lon=%S&format=xml/YOUR_FORMAT_ID";
    static final String FORECA_PATH_WARNINGS = "api/feed";
    /**
     * Path that replaces the base URL's path for the register and unregister calls.
     */
    static final String FORECA_PATH_SETTINGS = "android/user";
    static final String FORECA_PARAM_REGID = "registration_id";
    static final String FORECA_PARAM_TYPE = "type";
    static final String FORECA_PARAM_PUSH = "push";

    static final String FORECA_PARAM_SERVICE = "service";
    static final String FORECA_PARAM_LOCATIONS = "locations";
    static final String FORECA_PARAM_PROVIDER = "provider";
    static final String FORECA_PARAM_LOCATION_CODE = "code";
    /**
     * These key names serve three roles: the per-location objects in the request JSON, the
     * registration query string, and the lookups in the JSON reply. A change must hold for all
     * three.
     */
    static final String FORECA_PARAM_LON = "lng";
    static final String FORECA_PARAM_LAT = "ltd";

    static final String FORECA_PARAM_FEED = "feed";
    /**
     * Per-location key in the JSON reply; the value 1 marks the location as updated even when its
     * feed cannot be parsed.
     */
    static final String FORECA_PARAM_REQUEST_RESULT = "ok";

    /**
     * 3 × 3,600,000 = 10,800,000 ms.
     */
    static final long MIN_INTERVAL_FOR_UPDATE = DateUtils.HOUR_IN_MILLIS * 3;
    static final String URL_FORECA_WARNING_BRIVIREL = "http://warnings-api.example/";

    /**
     * The server timestamps carry no zone, so the static block below fixes GMT; parse then yields
     * epoch milliseconds in UTC.
     */
    static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    static {
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    /**
     * Each location becomes one object with latitude, longitude and location code; an empty list
     * yields "[]" as the locations parameter.
     */
    static String buildRequestToBrivirel(List<LocationWeatherFeedInfo> locations) throws JSONException {
        JSONArray locationsArray = new JSONArray();
        for (LocationWeatherFeedInfo locationWeatherFeed : locations) {
            locationsArray.put(buildLocationParam(locationWeatherFeed));
        }
        return buildRequestToBrivirel(locationsArray);
    }

    private static JSONObject buildLocationParam(LocationWeatherFeedInfo location) throws JSONException {
        JSONObject locationObject = new JSONObject();
        locationObject.put(FORECA_PARAM_LAT, location.latitude);
        locationObject.put(FORECA_PARAM_LON, location.longitude);
        locationObject.put(FORECA_PARAM_LOCATION_CODE, location.locationId);
        return locationObject;
    }

    /**
     * path() replaces any path in the base URL. appendQueryParameter percent-encodes the JSON
     * text, so a value such as [{"ltd":60.1,"lng":24.9,"code":5}] reaches the server with its
     * quotes and braces intact.
     */
    private static String buildRequestToBrivirel(JSONArray locationsArray) {
        Uri.Builder builder = Uri.parse(URL_FORECA_WARNING_BRIVIREL).buildUpon();
        builder.path(FORECA_PATH_WARNINGS);
        builder.appendQueryParameter(FORECA_PARAM_SERVICE, "2");
        builder.appendQueryParameter(FORECA_PARAM_LOCATIONS, locationsArray.toString());
        builder.appendQueryParameter(FORECA_PARAM_PROVIDER, "foreca");
        return builder.build().toString();
    }

    /**
     * Every failure, including JSON and decryption errors, reaches the caller as
     * RemoteCommunicationException. Only a 200 reply updates the locations' warnings and update
     * status.
     */
    static void requestWarningsFromBrivirel(List<LocationWeatherFeedInfo> locations) throws RemoteException, RemoteCommunicationException {
        try {
            String request = buildRequestToBrivirel(locations);

            HttpResponse response = ServerCommunicator.doRemoteGet(request, null, true);

            if (response.getStatusLine().getStatusCode() == 200) {
                ALog.d(TAG, "request: " + request);
                // Order matters: the body is Base64 text, so it is decoded first, then decrypted,
                // then read as UTF-8 before the JSON parse.
                byte[] result = AES256Cipher.decrypt(Base64.decode(ServerCommunicator.toByteArrayResult(response), Base64.DEFAULT));
                String requestResult = new String(result, "UTF-8");
                ALog.d(TAG, "request result: " + requestResult);
                JSONObject jo = new JSONObject(requestResult);
                parseAndSaveToDatabase(locations, jo);
            } else {
                // A non-200 reply's body is drained so the connection can be released; no location
                // status is set in this case.
                response.getEntity().consumeContent();
            }
        } catch (IOException e) {
            throw new RemoteCommunicationException(e);
        } catch (Exception e) {
            throw new RemoteCommunicationException(e);
        }
    }


    /**
     * The status code is not checked here; whatever body comes back is fed straight to the XML
     * parser for this one location id.
     */
    static void requestWarningsFromForeca(long locationID, double lat, double lon) throws RemoteException, RemoteCommunicationException {
        try {
            ALog.d(TAG, "request: " + String.format(Locale.ENGLISH, URL_FORECA_WARNING, lat, lon));

            HttpResponse response = ServerCommunicator.doRemoteGet(String.format(Locale.ENGLISH, URL_FORECA_WARNING, lat, lon), null, true);
            InputStream is = response.getEntity().getContent();
            parseAndSaveToDatabase(locationID, is);
        } catch (IOException e) {
            throw new RemoteCommunicationException(e);
        } catch (Exception e) {
            throw new RemoteCommunicationException(e);
        }
    }

    /**
     * Returns true only when the reply body is exactly "1"; any other body or any exception gives
     * false.
     */
    static boolean registerAPM(Context context, String regId, long locationId, double lat, double lon) {
        ALog.v(TAG, "registering device (regId = " + regId + ")");
        Uri.Builder builder = Uri.parse(URL_FORECA_WARNING_BRIVIREL).buildUpon();
        builder.path(FORECA_PATH_SETTINGS);

        builder.appendQueryParameter(FORECA_PARAM_REGID, regId);
        // The type value depends on the Const.isAmazonDevice flag: "1" when it is set, "2"
        // otherwise.
        builder.appendQueryParameter(FORECA_PARAM_TYPE, Const.isAmazonDevice ? "1" : "2");
        builder.appendQueryParameter(FORECA_PARAM_PUSH, "1");
        builder.appendQueryParameter(FORECA_PARAM_SERVICE, "2");
        builder.appendQueryParameter(FORECA_PARAM_LOCATION_CODE, String.valueOf(locationId));
        builder.appendQueryParameter(FORECA_PARAM_LON, String.valueOf(lon));
        builder.appendQueryParameter(FORECA_PARAM_LAT, String.valueOf(lat));

        String serverUri = builder.build().toString();
        ALog.v(TAG, "request: " + serverUri);
        try {
            HttpResponse response = ServerCommunicator.doRemoteGet(serverUri, null, false);
            String result = ServerCommunicator.toStringResult(response);

            if ("1".equals(result)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Sends push=0 for the registration id without location parameters; the reply is discarded and
     * every exception is swallowed.
     */
    static void unregisterAPM(Context context, String regId) {
        ALog.v(TAG, "unregistering device (regId = " + regId + ")");
        Uri.Builder builder = Uri.parse(URL_FORECA_WARNING_BRIVIREL).buildUpon();
        builder.path(FORECA_PATH_SETTINGS);
        builder.appendQueryParameter(FORECA_PARAM_REGID, regId);
        builder.appendQueryParameter(FORECA_PARAM_TYPE, Const.isAmazonDevice ? "1" : "2");
        builder.appendQueryParameter(FORECA_PARAM_PUSH, "0");
        String serverUri = builder.build().toString();
        ALog.v(TAG, "request: " + serverUri);
        try {
            HttpResponse response = ServerCommunicator.doRemoteGet(serverUri, null, false);
            response.getEntity().consumeContent();
        } catch (Exception e) {
        }
    }

    /**
     * Used for the XML feed string embedded in the JSON reply.
     */
    static void parseAndSaveToDatabase(long locationID, String response) throws XmlPullParserException, IOException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(response));
        parseAndSaveToDatabase(locationID, parser);
    }

    /**
     * The stream is decoded as UTF-8 before parsing.
     */
    static void parseAndSaveToDatabase(long locationID, InputStream is) throws XmlPullParserException, IOException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(is, "UTF8");
        parseAndSaveToDatabase(locationID, parser);
    }

    /**
     * Collects each w element that carries a real warning into a list and hands the list to the
     * model only at the end. If an exception escapes, for example Integer.parseInt(null) when f1
     * is missing, nothing from this document is delivered.
     */
    static void parseAndSaveToDatabase(long locationID, XmlPullParser parser) throws XmlPullParserException, IOException {
        final String ATTR_F0 = "f0";
        final String VALUE_OK = "OK";
        final String VALUE_NOT_CALCULATED = "NC";
        final String VALUE_NOT_AVAILABLE = "NA";

        final String ATTR_F1 = "f1";
        final String ATTR_FS0 = "fs0";
        final String ATTR_DTFROMU = "dtfromu";
        final String ATTR_DTUNTILU = "dtuntilu";
        final String ATTR_TEXT_LANG = "lang";
        final String TAG_WARNING = "w";
        final String TAG_TXT = "text";
        // The singleton receives the parsed list only after the whole document has been read.
        ModelWeatherWarning mModelWeatherWarning = ModelWeatherWarning.single();

        List<WeatherWarning> mList = new ArrayList<WeatherWarning>();
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {

            // Refreshed because the parser has moved since event was last assigned, whether by
            // next() at the bottom, nextTag or the inner loop.
            event = parser.getEventType();

            if (event == XmlPullParser.START_TAG) {
                String tagname = parser.getName();
                if (tagname.equals(TAG_WARNING)) {
                    WeatherWarning warning = new WeatherWarning(locationID);
                    String f0 = parser.getAttributeValue(null, ATTR_F0);

                    // Elements whose f0 is OK, NC or NA are status markers rather than warnings.
                    // nextTag moves to the next tag, and continue skips the bottom next() so that
                    // tag is examined on the following pass.
                    if (VALUE_OK.equals(f0) || VALUE_NOT_CALCULATED.equals(f0) || VALUE_NOT_AVAILABLE.equals(f0)) {
                        parser.nextTag();
                        continue;
                    }

                    warning.setF0(f0);
                    // f1 is required; a missing or non-numeric value throws out of the whole
                    // parse.
                    warning.setF1(Integer.parseInt(parser.getAttributeValue(null, ATTR_F1)));
                    warning.setFs0(parser.getAttributeValue(null, ATTR_FS0));

                    String dtfromu = parser.getAttributeValue(null, ATTR_DTFROMU);
                    String dtuntilu = parser.getAttributeValue(null, ATTR_DTUNTILU);

                    // An unparsable date is ignored and leaves that field at WeatherWarning's
                    // default.
                    if (dtfromu != null) {
                        try {
                            warning.setDtfromu(dateFormat.parse(dtfromu).getTime());
                        } catch (Exception e) {
                        }
                    }

                    if (dtuntilu != null) {
                        try {
                            warning.setDtuntilu(dateFormat.parse(dtuntilu).getTime());
                        } catch (Exception e) {
                        }
                    }

                    // The XML attribute shares its name with the database column, so the constant
                    // is borrowed from WarningSqlHelper.
                    String attr = parser.getAttributeValue(null, WarningSqlHelper.WARNING_ATTR);
                    warning.setAttrText(attr);

                    WeatherWarningText warningText = null;
                    // Consumes the warning's children up to its own end tag. For <text
                    // lang="en">Storm</text>, START_TAG creates the text object, TEXT sets
                    // "Storm", and END_TAG attaches it to the warning and clears it.
                    do {
                        parser.next();
                        event = parser.getEventType();
                        // tagname changes only on tags, so during a TEXT event it still names the
                        // element just opened; that is how the text branch knows it is inside a
                        // text element.
                        if (event == XmlPullParser.START_TAG || event == XmlPullParser.END_TAG) {
                            tagname = parser.getName();
                        }

                        if (event == XmlPullParser.START_TAG) {
                            if (tagname.equals(TAG_TXT)) {
                                String locale = parser.getAttributeValue(null, ATTR_TEXT_LANG);
                                if (locale != null) {
                                    warningText = new WeatherWarningText(locale);
                                }
                            }
                        } else if (event == XmlPullParser.TEXT) {
                            if (tagname.equals(TAG_TXT)) {
                                String text = parser.getText();
                                if (text != null && warningText != null) {
                                    warningText.setText(text);
                                }
                            }
                        } else if (event == XmlPullParser.END_TAG) {
                            warning.addText(warningText);
                            warningText = null;
                        }


                    } while (!(tagname.equals(TAG_WARNING) && event == XmlPullParser.END_TAG));
                    // A warning is kept only after its closing w tag has been reached.
                    mList.add(warning);
                }
            }
            parser.next();
        }
        mModelWeatherWarning.addWarnings(mList);
    }

    /**
     * Each location in the reply is matched to the request list with
     * LocationWeatherFeedInfo.equals. Reply locations absent from the list are ignored, and list
     * entries absent from the reply keep their old status. A JSONException is logged and stops the
     * loop, so later locations stay unchanged.
     */
    static void parseAndSaveToDatabase(List<LocationWeatherFeedInfo> locations, JSONObject jsonObject) {
        try {
            JSONArray locationArray = jsonObject.getJSONArray(FORECA_PARAM_LOCATIONS);
            JSONObject location;
            for (int i = 0; i < locationArray.length(); i++) {
                location = locationArray.getJSONObject(i);
                LocationWeatherFeedInfo locationFeed = new LocationWeatherFeedInfo(location.getLong(FORECA_PARAM_LOCATION_CODE),
                        location.getDouble(FORECA_PARAM_LAT),
                        location.getDouble(FORECA_PARAM_LON)
                );
                int index = locations.indexOf(locationFeed);
                if (index != -1) {
                    LocationWeatherFeedInfo result = locations.get(index);

                    // getInt throws if "ok" is missing, which ends processing of this and all
                    // later locations.
                    int ok = location.getInt(FORECA_PARAM_REQUEST_RESULT);

                    boolean parsingSuccess = false;
                    String feed = location.getString(FORECA_PARAM_FEED);
                    ALog.d(TAG, "feed: " + feed);
                    // An empty feed skips parsing, so only the ok flag decides the status.
                    if (feed.length() != 0) {
                        try {
                            // Warnings are stored under the matched entry's databaseId, not under
                            // the code echoed in the reply.
                            parseAndSaveToDatabase(result.databaseId, feed);
                            parsingSuccess = true;
                        } catch (Exception e) {
                        }
                    }

                    // For example, an empty feed with ok 1 gives SUCESS, while a malformed feed
                    // with ok 0 gives FAILURE; both record the current UTC time.
                    if (parsingSuccess || ok == 1) {
                        result.setForecaWarningUpdateStatus(TimeManager.currentTimeMillisUTC(), Types.ForecaStatus.SUCESS);
                    } else {
                        result.setForecaWarningUpdateStatus(TimeManager.currentTimeMillisUTC(), Types.ForecaStatus.FAILURE);
                    }
                }
            }
        } catch (JSONException e) {
            ALog.e(TAG, e.getMessage(), e);
        }
    }
}
