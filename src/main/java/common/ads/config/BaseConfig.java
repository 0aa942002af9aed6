package common.ads.config;

/**
 * Common type of the ad configs (global, banner, interstitial, native, rewarded).
 */
public interface BaseConfig {
}
