package com.ads.config.rewarded;

import adsconfig.core.model.Config;

/**
 * Config for rewarded video ad
 */

public interface RewardedConfig extends Config {
}
