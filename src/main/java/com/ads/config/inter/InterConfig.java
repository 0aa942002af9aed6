package com.ads.config.inter;

import common.ads.config.BaseConfig;

/**
 * Interstitial ad config; it declares only the main ad unit getter.
 */
public interface InterConfig extends BaseConfig {
    String getMainAdUnit();
}
