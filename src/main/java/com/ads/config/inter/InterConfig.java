package com.ads.config.inter;

import common.ads.config.BaseConfig;

/**
 * Marker type for the interstitial config; it declares no members of its own.
 */
public interface InterConfig extends BaseConfig {
    String getMainAdUnit();
}
