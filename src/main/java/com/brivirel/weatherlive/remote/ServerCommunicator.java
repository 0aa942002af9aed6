/*
 * Runs HTTP requests against remote services with Apache HttpClient. Each public fetcher builds a
 * request URL and sends it through doRemoteGet or doRemotePost. It then turns the response into a
 * string, a JSON object or a temporary file with one of the to*Result helpers. Every fetcher
 * rewraps any exception as RemoteCommunicationException, so callers handle one failure type;
 * haveHTTPOk instead reports failure as false. Every request uses a fresh client with a 10 s
 * connect timeout and a 40 s read timeout. Calls share no state, and many add the current time to
 * the URL so that caches are bypassed.
 */
package com.brivirel.weatherlive.remote;

import android.net.http.AndroidHttpClient;

import com.brivirel.weatherlive.EnvironmentHandler;
import com.brivirel.weatherlive.config.ALog;
import com.brivirel.weatherlive.config.DeviceConfig;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Generic class to communicate with server
 */
public class ServerCommunicator {

    private static final String TAG = ServerCommunicator.class.getSimpleName();
    /**
     * Chunk size in bytes used when reading response bodies in toJSONResult, toStringResult and
     * toTempFile.
     */
    private static final int DEFAULT_RECIVE_BUFFER_COUNT = 8096;

    /**
     * Returns true only when a cache-busted GET answers status 200. Any other status, or an
     * IOException while sending or draining, gives false.
     */
    public static boolean haveHTTPOk(String URL) {
        boolean ret = true;

        try {
            HttpResponse responce = doRemoteGet(URL, null, true);
            if (responce.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                ret = false;
            }
            // The body is drained whatever the status, so the connection's content is fully
            // consumed before returning.
            responce.getEntity().consumeContent();
        } catch (IOException ie) {
            ret = false;
        }

        return ret;
    }

    /**
     * get JSONObject with geocode information for current device etc
     * {"city":"","country_code":"","region_code":"","region_name":"","zipcode":"","country_name":"","metro_code":"","longitude":-97,"latitude":38,"area_code":""}
     *
     * @return
     * @throws RemoteCommunicationException
     * @throws RemoteException
     */
    public static JSONObject getIpGeolocation() throws RemoteCommunicationException, RemoteException {
        try {
            // The three-argument doRemoteGet does not ask for gzip, which matches toJSONResult
            // reading the raw entity without decompressing it.
            HttpResponse responce = doRemoteGet("http://freegeoip.net/json/", null, true);
            return toJSONResult(responce);
        } catch (IOException e) {
            throw new RemoteCommunicationException(e);
        } catch (JSONException e) {
            throw new RemoteCommunicationException(e);
        } catch (Exception e) {
            throw new RemoteCommunicationException(e);
        }
    }

    /**
     * Fetches the weather XML for a provider city id. Example: city_id 12345 gives
     * location=cityid:12345, plus the language code and the current millis, and doRemoteGet
     * appends a ttts parameter as well.
     */
    public static String getWeatherData(DeviceConfig.AppLocale appLocale, long city_id) throws RemoteException, RemoteCommunicationException {
        try {

            // Locale.ENGLISH keeps the %d values as plain ASCII digits whatever the device locale
            // is.
            HttpResponse responce = doRemoteGet(String.format(Locale.ENGLISH, "http://brivirel.accu-weather.com/widget/brivirel/weather-data.asp?location=cityid:%d&metric=0&langid=%d&tst=%d", city_id, appLocale.ACU_LANGUAGE_CODE, System.currentTimeMillis()), null, true, true);
            String ret = toStringResult(responce);

            // The body must contain both the namespaced opening root tag and the closing root tag.
            // Otherwise the RemoteCommunicationException thrown here is caught by the IOException
            // branch and wrapped again, so the caller's exception has this one as its cause.
            if (ret == null || !ret.contains("<adc_database xmlns=\"http://www.accuweather.com\">") || ret.lastIndexOf("</adc_database>") == -1) {
                throw new RemoteCommunicationException("Invalid XML received from weatherprovider");
            }
            if (ret == null)
                return null;

            // Every "&apos;" entity is rewritten to the literal "#apos;" before the XML is handed
            // back.
            return ret.replace("&apos;", "#apos;");
        } catch (IOException e) {
            // Only this overload logs before wrapping; the post-code variant rethrows silently.
            ALog.e(TAG, e.getLocalizedMessage(), e);

            throw new RemoteCommunicationException(e);
        } catch (Exception e) {
            ALog.e(TAG, e.getLocalizedMessage(), e);

            throw new RemoteCommunicationException(e);
        }
    }

    /**
     * Same request and validation as the city-id overload, but locates by post code. The code is
     * URL-encoded as UTF-8, so "AB1 2CD" becomes "AB1+2CD". No timestamp is added to the query,
     * although the ttts parameter is still appended.
     */
    public static String getWeatherData(DeviceConfig.AppLocale appLocale, String post_code) throws RemoteException, RemoteCommunicationException {
        try {

            HttpResponse responce = doRemoteGet(String.format(Locale.ENGLISH, "http://brivirel.accu-weather.com/widget/brivirel/weather-data.asp?location=%s&langid=%d&metric=0", URLEncoder.encode(post_code, "utf-8"), appLocale.ACU_LANGUAGE_CODE), null, true, true);
            String ret = toStringResult(responce);

            if (ret == null || !ret.contains("<adc_database xmlns=\"http://www.accuweather.com\">") || ret.indexOf("</adc_database>") == -1) {
                throw new RemoteCommunicationException("Invalid XML received from weatherprovider");
            }
            if (ret == null)
                return null;

            return ret.replace("&apos;", "#apos;");
        } catch (IOException e) {
            throw new RemoteCommunicationException(e);
        } catch (Exception e) {
            throw new RemoteCommunicationException(e);
        }
    }

    public static String getTimestamp() throws RemoteException, RemoteCommunicationException {
        try {

            // The query is just the current millis, so each URL differs even before doRemoteGet
            // appends ttts; the raw body is returned as a string.
            HttpResponse responce = doRemoteGet(String.format(Locale.ENGLISH, "http://weather.timeservice.example/utc_now.php?%d", System.currentTimeMillis()), null, true);
            return toStringResult(responce);
        } catch (IOException e) {
            throw new RemoteCommunicationException(e);
        } catch (Exception e) {
            throw new RemoteCommunicationException(e);
        }
    }

    public static String getTimestampBackup() throws RemoteException, RemoteCommunicationException {
        try {

            // Sends the same request as getTimestamp and returns the body unchanged.
            HttpResponse responce = doRemoteGet(String.format(Locale.ENGLISH, "http://weather.timeservice.example/utc_now.php?%d", System.currentTimeMillis()), null, true);
            return toStringResult(responce);
        } catch (IOException e) {
            throw new RemoteCommunicationException(e);
        } catch (Exception e) {
            throw new RemoteCommunicationException(e);
        }
    }

    public static String fetchCityByName(DeviceConfig.AppLocale appLocale, String name) throws RemoteCommunicationException, RemoteException {
        try {
            // Searches cities by name in the given language. The name is URL-encoded as UTF-8 and
            // the reply is gzip-accepted and returned as raw text.
            HttpResponse responce = doRemoteGet(String.format(Locale.ENGLISH, "http://brivirel.accu-weather.com/widget/brivirel/city-find.asp?location=%s&langid=%d", URLEncoder.encode(name, "utf-8"), appLocale.ACU_LANGUAGE_CODE), null, true, true);
            return toStringResult(responce);
        } catch (IOException e) {
            throw new RemoteCommunicationException(e);
        } catch (Exception e) {
            throw new RemoteCommunicationException(e);
        }
    }

    public static String fetchCityByName(String name) throws RemoteCommunicationException, RemoteException {
        try {
            // Same search as the locale overload, but sends no langid parameter.
            HttpResponse responce = doRemoteGet(String.format(Locale.ENGLISH, "http://brivirel.accu-weather.com/widget/brivirel/city-find.asp?location=%s", URLEncoder.encode(name, "utf-8")), null, true, true);
            return toStringResult(responce);
        } catch (IOException e) {
            throw new RemoteCommunicationException(e);
        } catch (Exception e) {
            throw new RemoteCommunicationException(e);
        }
    }

    public static String fetchCityByLatLong(DeviceConfig.AppLocale appLocale, double latitude, double longitude) throws RemoteCommunicationException, RemoteException {
        try {
            // The boxed Doubles are formatted through %s, so Double.toString rules apply: 38.0 is
            // sent as "38.0" and very small values such as 0.0001 as "1.0E-4".
            HttpResponse responce = doRemoteGet(String.format(Locale.ENGLISH, "http://brivirel.accu-weather.com/widget/brivirel/city-find.asp?latitude=%s&longitude=%s&langid=%d", new Double(latitude), new Double(longitude), appLocale.ACU_LANGUAGE_CODE), null, true, true);
            return toStringResult(responce);
        } catch (IOException e) {
            throw new RemoteCommunicationException(e);
        } catch (Exception e) {
            throw new RemoteCommunicationException(e);
        }
    }

    public static String getCategoryData() throws RemoteException, RemoteCommunicationException {
        try {
            // The POST target comes from the device config rather than a fixed URL. The reply is
            // decoded by toStringResult, which ungzips only when the server marks the body as
            // gzip.
            String url = EnvironmentHandler.single().getDeviceConfig().getCategoryIndexUrl();

            HttpResponse responce = doRemotePost(url, null);
            return toStringResult(responce);
        } catch (IOException e) {
            throw new RemoteCommunicationException(e);
        } catch (Exception e) {
            throw new RemoteCommunicationException(e);
        }
    }

    public static String fetchSlide(String configURL, int slide_id) throws RemoteCommunicationException, RemoteException {
        try {
            // No cache busting and no gzip here. The body is saved byte for byte and the path of
            // the written file is returned.
            HttpResponse responce = doRemoteGet(configURL, null, false);

            return toTempFile(responce, slide_id);
        } catch (IOException e) {
            ALog.e(TAG, e.getMessage(), e);
            throw new RemoteCommunicationException(e);
        } catch (Exception e) {
            throw new RemoteCommunicationException(e);
        }
    }

    /**
     * Executes a POST on a new client with the same timeouts as doRemoteGet and returns the raw
     * response; the caller must read or consume its entity.
     */
    private static HttpResponse doRemotePost(String URL, String request) throws IOException {

        HttpPost httppost = new HttpPost(URL);

        HttpParams httpParameters = new BasicHttpParams();
        // Set the timeout in milliseconds until a connection is established.
        int timeoutConnection = 10000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        // Set the default socket timeout (SO_TIMEOUT)
        // in milliseconds which is the timeout for waiting for data.
        int timeoutSocket = 40000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

        HttpClient httpClient = new DefaultHttpClient(httpParameters);
        HttpContext localContext = new BasicHttpContext();

        HttpResponse resp = httpClient.execute(httppost, localContext);

        return resp;
    }

    public static HttpResponse doRemoteGet(String URL, String request, boolean clearCache) throws IOException {
        // Shortcut that never asks for gzip.
        return doRemoteGet(URL, request, false, clearCache);
    }

    public static HttpResponse doRemoteGet(String URL, String request, boolean acceptZip, boolean clearCache) throws IOException {
        // Cache busting appends the current millis as a ttts parameter. "a/b" becomes
        // "a/b?ttts=<millis>" and "a?x=1" becomes "a?x=1&ttts=<millis>", chosen by whether the URL
        // already has a '?'.
        if (clearCache) {
            if (URL.indexOf('?') == -1)
                URL += "?ttts=" + System.currentTimeMillis();
            else
                URL += "&ttts=" + System.currentTimeMillis();
        }
        HttpParams httpParameters = new BasicHttpParams();
        // Set the timeout in milliseconds until a connection is established.
        int timeoutConnection = 10000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        // Set the default socket timeout (SO_TIMEOUT)
        // in milliseconds which is the timeout for waiting for data.
        int timeoutSocket = 40000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

        HttpGet httpRequest = new HttpGet(URL);
        // This adds an Accept-Encoding gzip header. Only toStringResult decompresses, and every
        // caller passing true reads its reply through toStringResult.
        if (acceptZip)
            AndroidHttpClient.modifyRequestToAcceptGzipResponse(httpRequest);
        HttpClient httpClient = new DefaultHttpClient(httpParameters);
        HttpContext localContext = new BasicHttpContext();

        HttpResponse resp = httpClient.execute(httpRequest, localContext);

        return resp;
    }

    /**
     * Collects the whole body in 512-byte chunks into a byte array without decompressing it.
     */
    public static byte[] toByteArrayResult(HttpResponse responce) throws IOException {
        InputStream is = responce.getEntity().getContent();

        byte[] buffer = new byte[512];

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int n;
        do {
            n = is.read(buffer);
            if (-1 == n) {
                break;
            }
            output.write(buffer, 0, n);
        } while (true);

        is.close();
        return output.toByteArray();
    }

    public static JSONObject toJSONResult(HttpResponse responce) throws IOException, RemoteException, JSONException {
        HttpEntity entity = responce.getEntity();
        InputStream cpipe = null;
        String scontent;
        ByteArrayOutputStream content = new ByteArrayOutputStream();

        try {

            cpipe = entity.getContent();
            int readBytes = 0;
            byte[] buffer = new byte[DEFAULT_RECIVE_BUFFER_COUNT];
            while ((readBytes = cpipe.read(buffer)) != -1) {
                content.write(buffer, 0, readBytes);
            }
            // The bytes are decoded with the platform default charset.
            scontent = new String(content.toByteArray());
        } finally {
            if (cpipe != null)
                cpipe.close();
            // The finally block closes the stream and consumes the entity even when reading fails.
            entity.consumeContent();
        }

        // Throws JSONException when the body is not a single JSON object.
        return new JSONObject(scontent);
    }


    public static String toStringResult(HttpResponse responce) throws IOException, RemoteException {
        HttpEntity entity = responce.getEntity();
        InputStream cpipe = null;
        String scontent = null;
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        // The header is inspected here only for logging; getUngzippedContent makes its own
        // decision from the same header.
        Header contentEncoding = responce.getFirstHeader("Content-Encoding");
        if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
            ALog.d(TAG, "contentEncoding:" + contentEncoding.getValue());
        } else {
            ALog.d(TAG, "contentEncoding: null");
        }

        // getUngzippedContent wraps the content in a gzip decoder when Content-Encoding is gzip
        // and otherwise returns it as is, so bodies from acceptZip requests arrive decompressed.
        cpipe = AndroidHttpClient.getUngzippedContent(entity);
        try {
            int readBytes;
            byte[] buffer = new byte[DEFAULT_RECIVE_BUFFER_COUNT];
            while ((readBytes = cpipe.read(buffer)) != -1) {
                content.write(buffer, 0, readBytes);
            }
            scontent = new String(content.toByteArray());
        } catch(IOException e) {
            ALog.e(TAG, e.getLocalizedMessage(), e);
            throw e;
        } finally {
            if (cpipe != null)
                cpipe.close();
            entity.consumeContent();
        }

        return scontent;
    }

    private static String toTempFile(HttpResponse responce, int slide_index) throws IOException, RemoteException {
        HttpEntity entity = responce.getEntity();
        InputStream cpipe = null;
        // The file name is the temp folder string with the slide index and ".jpg" appended, so
        // index 3 yields "<folder>3.jpg". FileOutputStream truncates any file already at that
        // path.
        String fname = EnvironmentHandler.single().getTempFolderSd() + slide_index + ".jpg";

        FileOutputStream fs = new FileOutputStream(fname);
        BufferedOutputStream content = new BufferedOutputStream(fs);
        try {

            cpipe = entity.getContent();
            int readBytes = 0;
            byte[] buffer = new byte[DEFAULT_RECIVE_BUFFER_COUNT];
            while ((readBytes = cpipe.read(buffer)) != -1) {
                content.write(buffer, 0, readBytes);
            }

        } finally {
            if (cpipe != null)
                cpipe.close();
            if (content != null) {
                content.flush();
                // Syncing the descriptor forces the bytes to storage before the path is returned,
                // so a reader opening the file sees the full image.
                fs.getFD().sync();
                content.close();
            }

            entity.consumeContent();
        }

        return fname;
    }
}
