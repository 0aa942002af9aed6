package com.brivirel.android;

import android.app.Application;

/**
 * Fluent builder returned by BrivirelSdk.forApp; every setter returns this so calls can be chained
 * ending in init().
 */
public class SdkConfig {
    private Application application;
    private String adjustToken;
    private String ldTrackId;
    private String defaultSubscription;

    SdkConfig(Application application) {
        this.application = application;
    }

    /**
     * Stored but not read by BrivirelSdk here; the subscription default used there is fixed.
     */
    public String getDefaultSubscription() {
        return defaultSubscription;
    }

    public Application getApplication() {
        return application;
    }

    public SdkConfig setLdTrackId(String trackId) {
        this.ldTrackId = trackId;
        return this;
    }

    public String getLdTrackId() {
        return ldTrackId;
    }

    /**
     * Only the first config to call init takes effect for the process.
     */
    public void init() {
        BrivirelSdk.init(this);
    }

    public SdkConfig setDefaultSubscription(String defaultSubscription) {
        this.defaultSubscription = defaultSubscription;
        return this;
    }

    public SdkConfig setAdjustToken(String adjustToken) {
        this.adjustToken = adjustToken;
        return this;
    }

    public String getAdjustToken() {
        return adjustToken;
    }
}
