package com.brivirel.weatherlive.premium;

import com.brivirel.weatherlive.AppPreferences;

/**
 * Answers whether the premium features are unlocked, as the billing flow last recorded it.
 */
public final class PremiumManager {

    private static final PremiumManager INSTANCE = new PremiumManager();

    private PremiumManager() {
    }

    public static PremiumManager getInstance() {
        return INSTANCE;
    }

    public boolean isPremium() {
        // Read from preferences on every call, so a state the billing flow stores shows at once;
        // nothing is cached here.
        return AppPreferences.getInstance().isPremiumState();
    }
}
