/*
 * Runs the app's HTTP calls through one OkHttp client with a 10 MiB disk cache and 30 s timeouts,
 * and keeps a connected flag that a connectivity receiver updates. The request helpers build a
 * Request and pass it to execute for one try or to executeWithRetry for up to three. They then
 * read the body to a string, stream it, save it to a file or just close it. Responses and streams
 * that are handed back stay open for the caller to close.
 */
package com.brivirel.weatherlive.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.config.ALog;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's HTTP client (one OkHttp instance with a disk cache) and connectivity watcher. Changes
 * of connectivity are posted on the default EventBus as NetworkState and ConnectionState.
 */
public class NetworkClient {
    private static final String TAG = NetworkClient.class.getSimpleName();

    public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType formMediaType = MediaType.parse("application/x-www-form-urlencoded");

    private static final int RETRY_COUNT = 3;
    private static final long RETRY_DELAY_MS = 1000;

    public enum NetworkState {
        NT_CONNECTED,
        NT_CONNECTION_LOST
    }

    public enum ConnectionState {
        NT_CONNECTED,
        NT_CONNECTION_LOST
    }

    private static NetworkClient instance;

    private final Context context;
    private final OkHttpClient httpClient;
    private volatile boolean connected;

    /**
     * Creates the client on the first call with the application instance. The field is read once
     * outside the lock on the fast path and read again under the lock, so two threads racing here
     * build one client.
     */
    public static NetworkClient getInstance() {
        NetworkClient localInstance = instance;
        if (localInstance == null) {
            synchronized (NetworkClient.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new NetworkClient(WeatherApplication.getInstance());
                }
            }
        }
        return localInstance;
    }

    private NetworkClient(Context context) {
        this.context = context.getApplicationContext();
        httpClient = new OkHttpClient.Builder()
                .cache(new Cache(new File(this.context.getCacheDir(), "http"), 10 * 1024 * 1024))
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        // Seeds the flag before the receiver exists, so the first broadcast posts events only if
        // its state differs from this one.
        connected = checkConnected();
        this.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                boolean now = checkConnected();
                // Events are posted only on a real change, so a repeated broadcast with the same
                // state posts nothing. A reconnect posts three events (both local enums and
                // remote.NetworkState), while a loss posts two.
                if (now != connected) {
                    connected = now;
                    EventBus bus = EventBus.getDefault();
                    bus.post(now ? NetworkState.NT_CONNECTED : NetworkState.NT_CONNECTION_LOST);
                    bus.post(now ? ConnectionState.NT_CONNECTED : ConnectionState.NT_CONNECTION_LOST);
                    if (now) {
                        bus.post(com.brivirel.weatherlive.remote.NetworkState.NT_CONNECTED);
                    }
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private boolean checkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isConnected() {
        // A false flag is checked again and stored on every call. A true flag is returned as is
        // until the receiver sees the loss.
        return connected || (connected = checkConnected());
    }

    private Response execute(Request request) throws IOException {
        Response response = httpClient.newCall(request).execute();
        // A non-2xx answer is closed here and turned into an IOException naming the code and url,
        // e.g. "HTTP 404 for" plus the url. A returned response is open, and the caller must close
        // it.
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code() + " for " + request.url());
        }
        return response;
    }

    private Response executeWithRetry(Request request) throws IOException {
        IOException error = null;
        // The sleep follows every failed try, the last one included, so three failures wait about
        // three seconds before the last error is thrown. An interrupt restores the flag and stops
        // early. RETRY_COUNT must stay above zero, or error is still null at the throw.
        for (int i = 0; i < RETRY_COUNT; i++) {
            try {
                return execute(request);
            } catch (IOException e) {
                error = e;
                ALog.w(TAG, "attempt " + (i + 1) + " failed: " + e.getMessage());
                try {
                    Thread.sleep(RETRY_DELAY_MS);
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        throw error;
    }

    private static Request.Builder request(String url) {
        return new Request.Builder().url(url);
    }

    public Response getResponse(String url) throws IOException {
        return execute(request(url).build());
    }

    public Response getResponseWithRetry(String url, Headers headers) throws IOException {
        return executeWithRetry(request(url).headers(headers).build());
    }

    public String get(String url) throws IOException {
        // FORCE_NETWORK skips the disk cache, unlike getCached, which uses the default cache
        // rules.
        return bodyString(execute(request(url).cacheControl(CacheControl.FORCE_NETWORK).build()));
    }

    /** Answers from the HTTP cache where the server allows it. */
    public String getCached(String url) throws IOException {
        return bodyString(getResponse(url));
    }

    public String getWithHeadersRetry(String url, Headers headers) throws IOException {
        return bodyString(getResponseWithRetry(url, headers));
    }

    /** Sends a GET whose answer is of no interest (pings, reports carried in the query). */
    public void prefetch(String url) throws IOException {
        execute(request(url).build()).close();
    }

    public void postWithRetry(String url, RequestBody body) throws IOException {
        // The same RequestBody object is sent again on each retry.
        executeWithRetry(request(url).post(body).build()).close();
    }

    public InputStream openStream(String url) throws IOException {
        // The response stays open until the caller closes the returned stream.
        return execute(request(url).build()).body().byteStream();
    }

    public InputStream openStreamWithRetry(String url, boolean forceNetwork) throws IOException {
        return executeWithRetry(build(url, forceNetwork)).body().byteStream();
    }

    public void download(String url, File target) throws IOException {
        save(execute(request(url).build()), target);
    }

    /** With forceNetwork the HTTP cache is bypassed. */
    public void download(String url, File target, boolean forceNetwork) throws IOException {
        save(execute(build(url, forceNetwork)), target);
    }

    private static Request build(String url, boolean forceNetwork) {
        Request.Builder builder = request(url);
        if (forceNetwork) {
            builder.cacheControl(CacheControl.FORCE_NETWORK);
        }
        return builder.build();
    }

    private static String bodyString(Response response) throws IOException {
        ResponseBody body = response.body();
        try {
            // Reads the whole body into memory and closes the response even when reading throws. A
            // missing body gives an empty string.
            return body == null ? "" : body.string();
        } finally {
            response.close();
        }
    }

    private static void save(Response response, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The data goes to a sibling temp file that is renamed at the end. For example, a.png is
        // written as a.png.part and appears under its own name only when complete.
        File temp = new File(target.getPath() + ".part");
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            response.close();
        }
        // If the rename fails, an existing target is deleted and the rename is tried once more,
        // since File.renameTo may not replace an existing file.
        if (!temp.renameTo(target)) {
            target.delete();
            if (!temp.renameTo(target)) {
                throw new IOException("cannot write " + target);
            }
        }
    }
}
