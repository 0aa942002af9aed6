package com.brivirel.weatherlive.config;

import com.brivirel.weatherlive.AppPreferences;

/**
 * Whether the user bought the removal of ads (the premium state kept by AppPreferences).
 */
public final class AdsConfig {

    private static final AdsConfig instance = new AdsConfig();

    private AdsConfig() {
    }

    public static AdsConfig getInstance() {
        return instance;
    }

    /**
     * Nothing is cached here; each call asks AppPreferences again.
     */
    public boolean isAdsRemoved() {
        return AppPreferences.getInstance().isPremiumState();
    }
}
