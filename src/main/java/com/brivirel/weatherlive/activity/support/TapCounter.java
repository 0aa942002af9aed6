/*
 * Detects a burst of taps: each registerTap call counts a tap, and when maxTaps taps arrive with
 * no gap longer than windowMillis, the callback fires and the count starts over.
 */
package com.brivirel.weatherlive.activity.support;

import android.os.SystemClock;

public class TapCounter {

    public interface TapCallback {
        void onTapLimitReached();
    }

    private long lastTapTime;
    private int tapCount;
    private int maxTaps;

    private long windowMillis;

    private TapCallback callback;

    public TapCounter(int maxTaps, long windowMillis, TapCallback callback) {
        this.maxTaps = maxTaps;
        this.windowMillis = windowMillis;
        this.callback = callback;
    }


    public void registerTap() {

        // The window is measured from the previous tap, not the first: with a 500 ms window, taps
        // 400 ms apart keep counting.
        if (SystemClock.uptimeMillis() - lastTapTime > windowMillis) {
            tapCount = 0;
        }

        this.lastTapTime = SystemClock.uptimeMillis();

        tapCount++;

        if (tapCount == maxTaps) {
            if (callback != null) {
                callback.onTapLimitReached();
            }

            tapCount = 0;
            lastTapTime = 0;
        }

    }



}
