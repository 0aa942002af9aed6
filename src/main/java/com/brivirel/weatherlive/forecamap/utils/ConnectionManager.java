/*
 * Process-wide singleton that owns the network side of the weather map. It tracks connectivity
 * through a broadcast receiver and estimates the device clock's offset from a time server. It also
 * builds the daily service token and downloads the info JSON and tile images. produceNewInstance
 * must run with a Context before getInstance returns anything, and makeInstanceNull unregisters
 * both receivers. When the network comes back, it re-syncs time if the time state is unknown,
 * starts DataUpdaterService and notifies weakly held listeners. Requests made while offline return
 * null or throw NoInternetConnectionException without touching the network.
 */
package com.brivirel.weatherlive.forecamap.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;

import com.brivirel.weatherlive.config.ALog;
import com.brivirel.weatherlive.forecamap.entities.OverlayType;
import com.brivirel.weatherlive.forecamap.entities.WeatherContainer;
import com.brivirel.weatherlive.forecamap.entities.WeatherStats;
import com.brivirel.weatherlive.forecamap.exceptions.NoInternetConnectionException;
import com.brivirel.weatherlive.forecamap.exceptions.ServerUnavailableException;
import com.brivirel.weatherlive.pushmessages.DataUpdaterService;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ConnectionManager {
    private static final String TAG = "ConnectionManager";

    /**
     * Action on the intent sent to DataUpdaterService, both when an instance is created and each
     * time the network comes back.
     */
    public static final String ACTION_CONNECTIVITY_CHANGED = "inet_here";

    public enum TimeState {
        ST_UNDEFINED, ST_CORRECT, ST_INCORRECT
    }

    /**
     * Null until produceNewInstance runs; getInstance returns whatever was stored last.
     */
    private volatile static ConnectionManager instance;

    private Context mContext;
    private InternetConnectionObserver mInternetConnectionObserver;
    private TimeObserver mTimeObserver;

    /**
     * Volatile because the connectivity receiver writes it, while request methods read it on
     * background threads.
     */
    private volatile boolean isNetworkExist;
    private TimeState mTimeState = TimeState.ST_UNDEFINED;
    /**
     * Server time minus device time in ms. It is positive when the device clock is behind.
     */
    private long mTimeCorrection = 0; // In milliseconds

    /**
     * Listeners are held weakly, so registering does not keep them alive; cleared entries are
     * removed during notification. Every access locks on the list itself.
     */
    private ArrayList<WeakReference<InternetConnectionListener>> IClisteners = new ArrayList<WeakReference<InternetConnectionListener>>();

    public synchronized static ConnectionManager getInstance() {
        return instance;
    }

    /**
     * Each call registers two receivers and starts a fetch, so pair it with makeInstanceNull.
     */
    public static ConnectionManager produceNewInstance(Context context) {
        instance = new ConnectionManager(context);
        return instance;
    }

    /**
     * An instance must exist; both receivers are unregistered before the reference is cleared.
     */
    public static void makeInstanceNull() {
        instance.destroy();
        instance = null;
    }

    private ConnectionManager(Context context) {
        mContext = context;
        // Reads the starting state directly, because the receiver only reports later changes.
        isNetworkExist = isNetworkAvailable();
        mInternetConnectionObserver = new InternetConnectionObserver();
        mContext.registerReceiver(mInternetConnectionObserver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        mTimeObserver = new TimeObserver();
        IntentFilter timeIntentFilter = new IntentFilter();
        timeIntentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        timeIntentFilter.addAction(Intent.ACTION_DATE_CHANGED);
        mContext.registerReceiver(mTimeObserver, timeIntentFilter);

        // Runs on every creation, even offline: the time sync checks the network itself, but the
        // service is always started.
        fetchInfoFromInternet();

    }

    private void destroy() {
        mContext.unregisterReceiver(mTimeObserver);
        mContext.unregisterReceiver(mInternetConnectionObserver);
    }

    /**
     * Blocking. It creates a new client for each call and returns the response body stream, so it
     * must run off the main thread.
     */
    private InputStream getResourcesFromResponse(String Url) throws Exception {
        if (!isNetworkExist) {
            throw new NoInternetConnectionException();
        }
        ALog.d(TAG, "Initialize httpclient settings");

        DefaultHttpClient mHttpClient;

        mHttpClient = new DefaultHttpClient();
        HttpParams params = mHttpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(params, ApplicationSettings.TIMEOUT_CONNECTION);
        HttpConnectionParams.setSoTimeout(params, ApplicationSettings.TIMEOUT_SOCKET);
        // Turns off the Expect: 100-continue handshake, so a request is sent without waiting for
        // an interim reply.
        mHttpClient.getParams().setParameter("http.protocol.expect-continue", false);

        ALog.d(TAG, "Httpclient settings initialized");

        ALog.d(TAG, "Request to server: " + Url);
        HttpGet hetRequest = new HttpGet(Url);
        HttpResponse httpResponse = mHttpClient.execute(hetRequest);
        ALog.d(TAG, "Request to server ended: " + Url);
        return httpResponse.getEntity().getContent();

    }

    /**
     * Blocking. It returns null when offline or on any error. Fields other than latitude and
     * longitude are skipped whole with skipChildren. A missing field leaves that coordinate at
     * Location's default of 0.
     */
    public Location getLocationFromIP() {
        if (!isNetworkExist) return null;
        Location location = null;
        try {
            InputStream is;
            is = getResourcesFromResponse(ApplicationSettings.LOCATION_SERVICE);
            JsonFactory factory = new JsonFactory();
            JsonParser jp = factory.createJsonParser(is);
            JsonToken current = jp.nextToken();
            location = new Location("GEOIP");
            if (current == JsonToken.START_OBJECT) {
                while (current != JsonToken.END_OBJECT) {
                    current = jp.nextToken();
                    if (current == JsonToken.FIELD_NAME) {
                        String currentName = jp.getCurrentName();
                        if (currentName.compareTo("latitude") == 0) {
                            jp.nextToken();
                            location.setLatitude(jp.getDoubleValue());

                        } else if (currentName.compareTo("longitude") == 0) {
                            jp.nextToken();
                            location.setLongitude(jp.getDoubleValue());
                        } else {
                            jp.nextToken();
                            jp.skipChildren();
                        }
                    }
                }
            }
        } catch (Exception e) {
            ALog.e(TAG, e.getLocalizedMessage(), e);
            location = null;
        }

        return location;
    }

    /**
     * The request runs on a new thread so the constructor and receivers do not block. An offset
     * under 300000 ms (5 minutes) counts as correct.
     */
    private void syncronizeTime() {
        if (!isNetworkExist) {
            setTimeState(TimeState.ST_UNDEFINED);
            return;
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    mTimeCorrection = requestUTCtime();
                    // Example: an offset of 120000 gives ST_CORRECT, and -420000 (device seven
                    // minutes ahead) gives ST_INCORRECT.
                    setTimeState(Math.abs(mTimeCorrection) < 300000L ? TimeState.ST_CORRECT : TimeState.ST_INCORRECT);
                } catch (Exception e) {
                    e.printStackTrace();
                    setTimeState(TimeState.ST_UNDEFINED);
                }
            }
        }.start();
    }

    /**
     * Returns the first server's offset that parses. A failure on one server only moves the loop
     * on to the next.
     */
    private long requestUTCtime() throws ServerUnavailableException {
        // Try each time server in turn until one answers
        for (int i = 0; i < ApplicationSettings.TIME_SERVERS.length; i++) {
            try {
                return getUTCtime(ApplicationSettings.TIME_SERVERS[i]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        throw new ServerUnavailableException();
    }

    /**
     * The pattern expects a numeric zone offset after the seconds.
     */
    private long getUTCtime(String server) throws Exception {
        long startTime = SystemClock.elapsedRealtime();
        String utc = IOUtils.toString(getResourcesFromResponse(server), "UTF-8");
        long delay = SystemClock.elapsedRealtime() - startTime;
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);

        Date serverTime = dateFormat.parse(utc);
        // Adds the whole round-trip time to the server's reading. If the server reports S, the
        // trip took 400 ms and the device then reads D, the offset is S + 400 - D.
        return serverTime.getTime() + delay - System.currentTimeMillis();
    }

    private void setTimeState(TimeState newState) {
        ALog.i(TAG, "Time state changed: " + mTimeState.toString() + "->" + newState.toString());
        mTimeState = newState;
    }

    public TimeState getTimeState() {
        return mTimeState;
    }

    /**
     * The offset is added only in ST_INCORRECT. With ST_CORRECT or ST_UNDEFINED the device clock
     * is used as is. For example, an offset of 600000 in ST_INCORRECT moves "now" ten minutes
     * later.
     */
    public long getCurrentTime() {
        return mTimeState == TimeState.ST_INCORRECT ? System.currentTimeMillis() + mTimeCorrection : System.currentTimeMillis();
    }

    /**
     * The token is the MD5 of the current day (yyyyMMdd, from the corrected time in the device's
     * default zone) followed by the private key, written as 32 lowercase hex characters. It
     * therefore changes once a day. Returns null if the digest fails.
     */
    private String generateToken() {
        String result = null;
        ALog.d(TAG, "Generate token started");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        Date date = new Date(getCurrentTime());
        String currentDate = dateFormat.format(date);
        ALog.d(TAG, "Current date: " + currentDate);

        String resultString = currentDate + ApplicationSettings.FORECA_PRIVATE_KEY;
        ALog.d(TAG, "Current date with user appended");

        try {
            MessageDigest mDigest = MessageDigest.getInstance("MD5");

            mDigest.reset();
            mDigest.update(resultString.getBytes());
            byte[] md5 = mDigest.digest();
            StringBuffer strMd5 = new StringBuffer();
            for (int i = 0; i < md5.length; i++) {
                // The mask turns a signed byte into 0..255. Byte -1 becomes "ff", and byte 10
                // becomes "a", which the loop pads to "0a".
                String hexStr = Integer.toHexString(0xFF & md5[i]);
                while (hexStr.length() < 2) {
                    hexStr = "0" + hexStr;
                }
                strMd5.append(hexStr);
            }
            result = strMd5.toString();
            ALog.d(TAG, "token created: " + result);
        } catch (Exception e) {
            ALog.e(TAG, e.getLocalizedMessage(), e);
        }
        return result;
    }

    /**
     * Blocking. It returns null when offline, on network failure or on bad JSON. The top-level
     * "pid" object goes to the container, and every other field is mapped to an OverlayType. Each
     * parse call reads its own object through to its END_OBJECT, so this loop resumes at the next
     * top-level field.
     */
    public WeatherContainer requestWeatherMap(double latitude, double longitude){
        if (!isNetworkExist)
            return null;
        WeatherContainer weatherContainer = null;
        String token = generateToken();
        Uri.Builder b = Uri.parse(ApplicationSettings.FORECA_SERVER).buildUpon();
        b.path(ApplicationSettings.FORECA_SERVICE_INFO);

        b.appendQueryParameter(ApplicationSettings.PARAM_LONGITUDE, String.valueOf(longitude));
        b.appendQueryParameter(ApplicationSettings.PARAM_LATITUDE, String.valueOf(latitude));
        b.appendQueryParameter(ApplicationSettings.PARAM_CID, ApplicationSettings.FORECA_CUSTOMER_ID);
        b.appendQueryParameter(ApplicationSettings.PARAM_TOKEN, token);

        String url = b.build().toString();
        InputStream tableContent;
        try {
            tableContent = getResourcesFromResponse(url);
        } catch (Exception e) {
            return null;
        }
        try {
            //Parse JSON
            weatherContainer = new WeatherContainer();

            JsonFactory factory = new JsonFactory();
            JsonParser jp = factory.createJsonParser(tableContent);

            JsonToken current = jp.nextToken();
            if (current != JsonToken.START_OBJECT) {
                throw new Exception("bad json");
            }
            while (current != JsonToken.END_OBJECT) {
                current = jp.nextToken();
                if (current == JsonToken.FIELD_NAME) {
                    String currentName = jp.getCurrentName();


                    if (currentName.compareTo("pid") == 0) {
                        // WeatherContainer.parse advances onto the object itself.
                        weatherContainer.parse(jp);
                        ALog.d(TAG, "container ready - " + weatherContainer.toString());
                    }
                    // Objects that are not a known overlay are skipped
                    else {
                        OverlayType currentType = OverlayType.fromString(jp.getCurrentName());
                        // For unknown types, step onto the value first, because skipChildren only
                        // skips when the parser sits on an opening token.
                        if (currentType == OverlayType.OT_UNKNOWN) {
                            jp.nextToken();
                            jp.skipChildren();
                        } else {
                            WeatherStats weatherStats = new WeatherStats(currentType);
                            weatherStats.parse(jp);
                            weatherContainer.addStats(weatherStats);
                            ALog.d(TAG, "new stat - " + weatherStats.toString());
                        }
                    }

                }
            }
        } catch (Exception e) {
            ALog.e(TAG, e.getLocalizedMessage(), e);
            weatherContainer = null;
        }

        return weatherContainer;

    }

    /**
     * Unlike requestWeatherMap this throws rather than returning null. The token is passed in
     * rather than generated here, and the timestamp is sent as its raw digits.
     */
    public InputStream requestTileImage(int x, int y, int zoom, String token, int type, Long timestamp) throws NoInternetConnectionException, IOException {
        if (!isNetworkExist) {
            throw new NoInternetConnectionException();
        }
        InputStream stream;
        Uri.Builder b = Uri.parse(ApplicationSettings.FORECA_SERVER).buildUpon();
        b.path(ApplicationSettings.FORECA_SERVICE_TILE);

        b.appendQueryParameter(ApplicationSettings.PARAM_TILE_X, String.valueOf(x));
        b.appendQueryParameter(ApplicationSettings.PARAM_TILE_Y, String.valueOf(y));
        b.appendQueryParameter(ApplicationSettings.PARAM_ZOOM, String.valueOf(zoom));
        b.appendQueryParameter(ApplicationSettings.PARAM_TIMESTAMP, String.valueOf(timestamp));
        b.appendQueryParameter(ApplicationSettings.PARAM_TIPE, String.valueOf(type));
        b.appendQueryParameter(ApplicationSettings.PARAM_TOKEN, token);
        b.appendQueryParameter(ApplicationSettings.PARAM_CID, ApplicationSettings.FORECA_CUSTOMER_ID);
        String url = b.build().toString();

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(ApplicationSettings.TIMEOUT_SOCKET);
        connection.setReadTimeout(ApplicationSettings.TIMEOUT_CONNECTION);
        stream = (InputStream) connection.getContent();
        return stream;
    }

    /**
     * Runs on every connectivity broadcast but acts only when availability flips. On reconnect the
     * fetch is started before listeners hear the new state.
     */
    private class InternetConnectionObserver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean newStatus = isNetworkAvailable();
            ALog.i(TAG, "Network status changed: " + String.valueOf(isNetworkExist) + "->" + String.valueOf(newStatus));
            if (isNetworkExist != newStatus) {
                isNetworkExist = newStatus;
                if (isNetworkExist) {
                    fetchInfoFromInternet();
                }
                synchronized (IClisteners) {
                    Iterator<WeakReference<InternetConnectionListener>> iterator = IClisteners.iterator();
                    while (iterator.hasNext()) {
                        InternetConnectionListener listener = iterator.next().get();
                        if(listener != null)
                            listener.onNewConnectionEvent(isNetworkExist);
                        else
                            iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Any clock or date change makes the stored offset stale, so it re-syncs whatever the current
     * state is.
     */
    private class TimeObserver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            syncronizeTime();
        }
    }

    /**
     * Syncs only when the state is ST_UNDEFINED, so a known offset is not requested again on each
     * reconnect. DataUpdaterService is started every time.
     */
    private void fetchInfoFromInternet() {
        if (mTimeState == TimeState.ST_UNDEFINED) syncronizeTime();
        Intent intent = new Intent(mContext, DataUpdaterService.class);
        intent.setAction(ACTION_CONNECTIVITY_CHANGED);
        mContext.startService(intent);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = mConnectivityManager.getActiveNetworkInfo();
        // Only a fully CONNECTED network counts; CONNECTING counts as offline.
        return activeNetwork != null && activeNetwork.getState() == NetworkInfo.State.CONNECTED;
    }

    /**
     * No duplicate check, so the same listener added twice is notified twice.
     */
    public void registerIClistener(InternetConnectionListener IClistner) {
        synchronized (IClisteners) {
            IClisteners.add(new WeakReference<InternetConnectionListener>(IClistner));
        }
    }

    /**
     * Matches by identity and removes only the first matching entry.
     */
    public void unregisterIClistener(InternetConnectionListener IClistner) {
        synchronized (IClisteners) {
            Iterator<WeakReference<InternetConnectionListener>> iterator = IClisteners.iterator();
            while (iterator.hasNext()) {
                InternetConnectionListener listener = iterator.next().get();
                if (listener != null && listener == IClistner) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    public boolean getConnectionStatus() {
        return isNetworkExist;
    }

    /**
     * Called from the connectivity receiver with the new availability, only when it has changed.
     */
    public interface InternetConnectionListener {
        public void onNewConnectionEvent(boolean isConnected);

    }

}
