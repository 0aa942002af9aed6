package com.brivirel.weatherlive.host;

import android.os.Bundle;
import com.google.android.gms.cloudmessaging.Rpc;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.UUID;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of push registration: on a device, Google Play services answers the app's token
 * request (the messaging library's Rpc to it) with the registration token of this install, which
 * Robolectric has no service for. Each process start is a new install here, so it gets a new token.
 */
@Implements(value = Rpc.class, isInAndroidSdk = false)
public class PlayServicesTokens {

    /**
     * Random once per class load, so the token stays the same across repeated requests and changes
     * with each run.
     */
    private static final String TOKEN = "host-" + UUID.randomUUID();

    @Implementation
    protected Task<Bundle> send(Bundle request) {
        Bundle reply = new Bundle();
        reply.putString("registration_id", TOKEN);
        // The task is already complete, so a caller waiting on it returns at once.
        return Tasks.forResult(reply);
    }
}
