package com.brivirel.weatherlive.time;

/**
 * The current time as the weather data uses it: UTC milliseconds corrected by the server clock.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    public static long getCurrentTime() {
        return ServerTimeClock.getCorrectedTimeMillis();
    }
}
