/*
 * Gives session code read-only access to the RemoteConfig singleton: report type, location
 * distance and interval are read from it on every call, with no copies kept. The constructor
 * obtains RemoteConfig, so the first getInstance here also creates and initializes Remote Config
 * if nothing else has. attach and release do nothing, and isReportingEnabled always returns false.
 */
package com.brivirel.weatherlive.remoteconfig;

import android.content.Context;

import com.brivirel.weatherlive.scroll.ScrollMode;

abstract class SessionStateBase {

    private static volatile SessionState instance;

    private RemoteConfig remoteConfig;

    protected SessionStateBase() {
        remoteConfig = RemoteConfigBase.getInstance();
    }

    /**
     * The instance field is volatile, like the one in RemoteConfigBase.
     */
    public static SessionState getInstance() {
        SessionState localInstance = instance;
        if (localInstance == null) {
            synchronized (SessionState.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new SessionState();
                }
            }
        }
        return localInstance;
    }

    public ScrollMode getReportType() {
        return remoteConfig.getSessionReport();
    }

    public long getLocationUpdateDistance() {
        return remoteConfig.getLocationUpdateDistance();
    }

    /**
     * Already converted from minutes to milliseconds by RemoteConfig.
     */
    public long getLocationUpdateInterval() {
        return remoteConfig.getLocationUpdateInterval();
    }

    public void attach(Context context) {
    }

    public void release() {
    }

    public boolean isReportingEnabled() {
        return false;
    }
}
