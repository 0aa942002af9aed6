package com.brivirel.weatherlive.common;

import timber.log.Timber;

/**
 * Debug log of the layout code, under the caller's tag.
 */
public final class Logger {

    private Logger() {
    }

    public static void debug(String tag, String message) {
        // Timber.tag applies only to the next log call, so the tag is set on every call.
        Timber.tag(tag).d(message);
    }
}
