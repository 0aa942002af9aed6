/*
 * Holds the wear-scheme URI with path /wear_notification, built once.
 */
package com.brivirel.weatherlive.wear.common;

import android.net.Uri;

public final class WearUri {

    public static final Uri WEAR_NOTIFICATION_URI = new Uri.Builder().scheme("wear").path("/wear_notification").build();
}
