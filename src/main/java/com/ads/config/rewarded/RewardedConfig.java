package com.ads.config.rewarded;

import common.ads.config.BaseConfig;

/**
 * Config for rewarded video ad
 */

public interface RewardedConfig extends BaseConfig {
}
