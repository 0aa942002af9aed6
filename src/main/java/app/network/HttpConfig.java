/*
 * Supplies the JSON media type and builds OkHttp clients with 7-second connect and read timeouts
 * and a RequestInterceptor. Each call returns a new client.
 */
package app.network;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

public final class HttpConfig {

    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    public static OkHttpClient createHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(7000, TimeUnit.MILLISECONDS)
                .readTimeout(7000, TimeUnit.MILLISECONDS)
                .addInterceptor(new RequestInterceptor())
                .build();
    }

}
