/*
 * Interface that gives callers the current global, banner, interstitial and native ad configs, and
 * says through isEnabled whether the provider is active.
 */
package adsconfig.core.model.provider;

import com.ads.config.banner.BannerConfig;
import com.ads.config.global.GlobalConfig;
import com.ads.config.inter.InterConfig;
import com.ads.config.nativ.NativeConfig;

/**
 * Source of the current ad configs.
 */
public interface ConfigProvider {

    boolean isEnabled();

    GlobalConfig getGlobalConfig();

    BannerConfig getBannerConfig();

    InterConfig getInterstitialConfig();

    NativeConfig getNativeConfig();
}
