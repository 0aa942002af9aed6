/*
 * Reports a push-notification open by requesting a ping URL that carries the push key, on a fresh
 * thread so the caller never waits; any exception there is caught and dropped.
 */
package com.brivirel.weatherlive.analytics;

import com.brivirel.weatherlive.net.NetworkClient;

import java.util.Locale;

public class PushOpenedTracker {

    public static void trackPushOpened(String pushKey) {
        new Thread(() -> {
            try {
                String urlPing = String.format(Locale.ENGLISH,
                        "https://push.forecast.example/api/push/opened?pk=%s",
                        pushKey
                );
                NetworkClient.getInstance().prefetch(urlPing);
            } catch (Exception e) {
            }
        }).start();
    }
}
