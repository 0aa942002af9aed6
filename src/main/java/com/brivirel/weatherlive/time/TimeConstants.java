package com.brivirel.weatherlive.time;

/**
 * Lengths of time in milliseconds.
 */
public final class TimeConstants {
    public static final long HOUR_IN_MS = 60 * 60 * 1000L;

    private TimeConstants() {
    }
}
