package com.brivirel.weatherlive.opengl;

import android.os.SystemClock;

/**
 * Frame-time counters of the GL scene; a new scene starts them again.
 */
public class ProfileRecorder {
    public static final ProfileRecorder sSingleton = new ProfileRecorder();

    private long startTime;

    public synchronized void resetAll() {
        startTime = SystemClock.uptimeMillis();
    }
}
