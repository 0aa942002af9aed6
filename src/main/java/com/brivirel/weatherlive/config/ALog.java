/*
 * Thin wrappers over android.util.Log, one per level, that pass the tag unchanged and run each
 * message through String.valueOf, so a null message is logged as the text "null".
 */
package com.brivirel.weatherlive.config;

import android.util.Log;

/**
 * App logger: forwards to android.util.Log under the caller's tag.
 */
public final class ALog {

    private ALog() {
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    /**
     * The Throwable variants hand tr to Log, which appends its stack trace.
     */
    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
