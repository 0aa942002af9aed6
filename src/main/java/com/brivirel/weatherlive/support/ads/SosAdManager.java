package com.brivirel.weatherlive.support.ads;

import com.brivirel.weatherlive.config.ALog;

/**
 * The "SOS" ad the debug panel can request. No ad network is available here, so a request is only
 * logged.
 */
public final class SosAdManager {
    private static final String TAG = SosAdManager.class.getSimpleName();

    /**
     * Created with the class, so getInstance never returns null and needs no lock.
     */
    private static final SosAdManager instance = new SosAdManager();

    private SosAdManager() {
    }

    public static SosAdManager getInstance() {
        return instance;
    }

    public void showSos() {
        ALog.i(TAG, "SOS ad requested, no ad network available");
    }
}
