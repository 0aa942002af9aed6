/*
 * Implements ConfigProvider with getters that return null for every config and false for
 * isEnabled, reached through a static instance that getInstance returns as is.
 */
package com.brivirel.ads;

import adsconfig.core.model.provider.ConfigProvider;

import com.ads.config.banner.BannerConfig;
import com.ads.config.global.GlobalConfig;
import com.ads.config.inter.InterConfig;
import com.ads.config.nativ.NativeConfig;

import java.util.Set;

public class AdsConfigProvider implements ConfigProvider {

    private static final Set<String> activityNames = new AdActivityWhitelist();

    private static volatile AdsConfigProvider instance;

    /**
     * Can return null; shouldShowConsent in OptimizerConsentManager checks for that before calling
     * any getter.
     */
    public static AdsConfigProvider getInstance() {
        return instance;
    }

    /**
     * Returns null here, which callers such as shouldShowConsent take as no config.
     */
    public GlobalConfig getGlobalConfig() {
        return null;
    }

    public BannerConfig getBannerConfig() {
        return null;
    }

    public InterConfig getInterstitialConfig() {
        return null;
    }

    public NativeConfig getNativeConfig() {
        return null;
    }

    public boolean isEnabled() {
        return false;
    }
}
