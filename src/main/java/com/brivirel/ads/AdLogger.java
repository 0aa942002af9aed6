/*
 * Static logging facade over android.util.Log that writes a message only when the shared level is
 * at or above that message's severity. Severities are ordered error 1, warning 2, info 3, debug 4,
 * verbose 5. The varargs overloads format the message with the English locale before logging.
 */
package com.brivirel.ads;

import android.util.Log;

import java.util.Locale;

public final class AdLogger {
    private static final int LEVEL_ERROR = 1;
    private static final int LEVEL_INFO = 3;
    private static final int LEVEL_WARNING = 2;
    private static final int LEVEL_VERBOSE = 5;
    private static final int LEVEL_DEBUG = 4;

    /**
     * Starts at -1, below every threshold, so while it keeps this value every method here logs
     * nothing. A value of 3 would pass error, warning and info but not debug or verbose.
     */
    private static int level = -1;

    public static void debug(String tag, String msg) {
        if (level >= LEVEL_DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (level >= LEVEL_ERROR) {
            Log.e(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (level >= LEVEL_INFO) {
            Log.i(tag, msg);
        }
    }

    public static void verbose(String tag, String msg) {
        if (level >= LEVEL_VERBOSE) {
            Log.v(tag, msg);
        }
    }

    public static void warning(String tag, String msg) {
        if (level >= LEVEL_WARNING) {
            Log.w(tag, msg);
        }
    }

    public static void debug(String tag, String msg, Object... args) {
        if (level >= LEVEL_DEBUG) {
            // Formatting runs only after the level check passes, so a call below the level skips
            // the String.format cost.
            Log.d(tag, String.format(Locale.ENGLISH, msg, args));
        }
    }
    public static void error(String tag, String msg, Object... args) {
        if (level >= LEVEL_ERROR) {
            Log.e(tag, String.format(Locale.ENGLISH, msg, args));
        }
    }

    public static void info(String tag, String msg, Object... args) {
        if (level >= LEVEL_INFO) {
            Log.i(tag, String.format(Locale.ENGLISH, msg, args));
        }
    }

    public static void warning(String tag, String msg, Object... args) {
        if (level >= LEVEL_WARNING) {
            Log.w(tag, String.format(Locale.ENGLISH, msg, args));
        }
    }
}
