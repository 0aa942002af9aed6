package app.network;

import app.tracking.Logger2;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs the response code and url of every request made through the client.
 */
public final class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Logged only after proceeding, so the code is known; a request that throws is never
        // logged.
        Response response = chain.proceed(request);
        Logger2.verbose("[%d] %s", response.code(), request.url().toString());
        return response;
    }
}
