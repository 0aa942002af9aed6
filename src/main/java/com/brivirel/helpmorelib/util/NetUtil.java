/*
 * Creates HTTP connections for the help content and reads their bodies. Each connection is wrapped
 * by Firebase Performance monitoring and carries the stored ETag as If-None-Match, so the server
 * can answer 304. The open methods only configure the request. The network call happens when the
 * caller reads the response code or the input stream.
 */
package com.brivirel.helpmorelib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brivirel.helpmorelib.HelpMoreManger;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class NetUtil {

    public static boolean isNetworkAvailable() {
        // Depends on HelpMoreManger already holding a context; a null context would throw here.
        ConnectivityManager connectivityManager = (ConnectivityManager)HelpMoreManger.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Открывает конектший GET запрс к указанному адресу с добавлением заданного Etag
     *
     * @param urlString url
     * @param oldETag Etag
     * @return GET connection
     */
    public static HttpURLConnection openGetConnection(String urlString, final String oldETag) {
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            // Sends an empty Accept-Encoding header instead of leaving the encoding to the
            // connection's default.
            urlConnection.setRequestProperty("Accept-Encoding", "");
            urlConnection.setRequestMethod("GET");
            // oldETag must be non-null. An empty string sends an unconditional request.
            if (oldETag.length() > 0){
                urlConnection.setRequestProperty("If-None-Match", oldETag);
            }

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return urlConnection;
    }

    /**
     * HEAD variant, used by CacheUtil to check only the status and ETag without downloading the
     * page.
     */
    public static HttpURLConnection openHEADConnection(String urlString, final String oldETag) {
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            urlConnection.setRequestProperty("Accept-Encoding", "");
            urlConnection.setRequestMethod("HEAD");
            if (oldETag.length() > 0){
                urlConnection.setRequestProperty("If-None-Match", oldETag);
            }

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return urlConnection;
    }

    /**
     * Line breaks are dropped when joining the lines. A failed read returns null; any other
     * failure is swallowed and returns whatever was read so far, possibly "".
     */
    public static String readStringFromConnection(HttpURLConnection connection){
        String line = "";
        String response = "";
        BufferedReader br = null;
        try {
            // getInputStream sends the request. For an HTTP error status it throws an IOException,
            // so the result is null.
            br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            while ((line = br.readLine()) != null) {
                response += line;
            }
        }catch (MalformedURLException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
            response = null;
        }catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return response;
    }
}
