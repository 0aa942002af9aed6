/*
 * Holds the parsed banner settings and answers the BannerConfig queries from them. Instances come
 * only from the nested BannerConfigBuilder, whose setters write straight into one private instance
 * and whose build returns that same object. The deserializer can therefore set fields in any order
 * and then call build once. getRefreshInterval and getPreCacheInterval look up a key in a map and
 * fall back to a scalar, while getTimeout converts milliseconds back to seconds. equals, hashCode
 * and toString cover all twelve fields.
 */
package com.ads.config.banner;

import com.brivirel.ads.advertiser.AdNetwork;

import java.util.Locale;
import java.util.Map;

/**
 * Конфигурация баннеров
 *
 */
class BannerConfigImpl implements BannerConfig {

    private boolean enabled;
    private String phoneKey;
    private String tabletKey;
    /**
     * Keyed by the string from AdNetwork.getValue(), with values in milliseconds; null when the
     * JSON had no custom_refresh_intervals.
     */
    private Map<String, Long> refreshIntervals;
    private boolean preCache = true;
    private long preCacheInterval = 5 * 1000L;
    /**
     * Keyed by country code as Locale.getCountry() returns it, with values in milliseconds; it is
     * checked before preCacheInterval.
     */
    private Map<String, Long> preCacheIntervals;
    private boolean quickBanner = true;
    /**
     * Default quick banner load limit is 5000 ms; getTimeout reads it in seconds. The per-country
     * map below is stored alongside it, but no getter here reads the map.
     */
    private long quickBannerLimit = 5 * 1000L;
    private Map<String, Long> quickBannerLimits;
    private String quickBannerPhoneKey;
    private String quickBannerTabletKey;

    /**
     * Only the builder can call this. enabled starts true here, and the other flags take their
     * defaults from the field initializers, so an empty JSON object gives an enabled config with
     * precache and quick banner both on.
     */
    private BannerConfigImpl() {
        enabled = true;
    }

    @Override
    public boolean isPreCache() {
        return preCache;
    }

    @Override
    public boolean isQuickBanner() {
        return quickBanner;
    }

    @Override
    public Integer getRefreshInterval(AdNetwork advertiser, Integer defaultValue) {
        // A null map and a missing key both fall through to the caller's default. The long is
        // narrowed with intValue, so a stored 30000 returns 30000.
        if (refreshIntervals != null && refreshIntervals.containsKey(advertiser.getValue())) {
            return refreshIntervals.get(advertiser.getValue()).intValue();
        }
        return defaultValue;
    }

    @Override
    public long getPreCacheInterval() {
        // The country is read from the JVM default locale on every call, so a locale change
        // applies to the next read; for the locale en_US the key looked up is US.
        String currentCountry = currentCountry();
        if (preCacheIntervals != null && preCacheIntervals.containsKey(currentCountry)) {
            return preCacheIntervals.get(currentCountry);
        }
        return preCacheInterval;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String getMainAdUnit() {
        // Returns the phone_adunit value, or null when that key was absent from the JSON.
        return phoneKey;
    }

    @Override
    public int getTimeout() {
        // Integer division truncates: the default of 5000 gives 5, and 2500 would give 2.
        return (int) (quickBannerLimit / 1000);
    }

    private String currentCountry() {
        return Locale.getDefault().getCountry();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means only another BannerConfigImpl can
        // be equal.
        if (o == null || getClass() != o.getClass()) return false;

        BannerConfigImpl that = (BannerConfigImpl) o;

        if (enabled != that.enabled) return false;
        if (preCache != that.preCache) return false;
        if (preCacheInterval != that.preCacheInterval) return false;
        if (quickBanner != that.quickBanner) return false;
        if (quickBannerLimit != that.quickBannerLimit) return false;
        // Null-safe comparison: two null keys match, but a null key and a non-null key do not.
        if (phoneKey != null ? !phoneKey.equals(that.phoneKey) : that.phoneKey != null)
            return false;
        if (tabletKey != null ? !tabletKey.equals(that.tabletKey) : that.tabletKey != null)
            return false;
        // Maps compare by their entries, so two configs parsed from the same JSON are equal.
        if (refreshIntervals != null ? !refreshIntervals.equals(that.refreshIntervals) : that.refreshIntervals != null)
            return false;
        if (preCacheIntervals != null ? !preCacheIntervals.equals(that.preCacheIntervals) : that.preCacheIntervals != null)
            return false;
        if (quickBannerLimits != null ? !quickBannerLimits.equals(that.quickBannerLimits) : that.quickBannerLimits != null)
            return false;
        if (quickBannerPhoneKey != null ? !quickBannerPhoneKey.equals(that.quickBannerPhoneKey) : that.quickBannerPhoneKey != null)
            return false;
        return quickBannerTabletKey != null ? quickBannerTabletKey.equals(that.quickBannerTabletKey) : that.quickBannerTabletKey == null;

    }

    @Override
    public int hashCode() {
        // Mixes every field that equals checks using the factor 31, so equal configs get the same
        // hash.
        int result = (enabled ? 1 : 0);
        result = 31 * result + (phoneKey != null ? phoneKey.hashCode() : 0);
        result = 31 * result + (tabletKey != null ? tabletKey.hashCode() : 0);
        result = 31 * result + (refreshIntervals != null ? refreshIntervals.hashCode() : 0);
        result = 31 * result + (preCache ? 1 : 0);
        // Folds the upper 32 bits of the long into the lower 32, which gives the same value as
        // Long.hashCode.
        result = 31 * result + (int) (preCacheInterval ^ (preCacheInterval >>> 32));
        result = 31 * result + (preCacheIntervals != null ? preCacheIntervals.hashCode() : 0);
        result = 31 * result + (quickBanner ? 1 : 0);
        result = 31 * result + (int) (quickBannerLimit ^ (quickBannerLimit >>> 32));
        result = 31 * result + (quickBannerLimits != null ? quickBannerLimits.hashCode() : 0);
        result = 31 * result + (quickBannerPhoneKey != null ? quickBannerPhoneKey.hashCode() : 0);
        result = 31 * result + (quickBannerTabletKey != null ? quickBannerTabletKey.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "BannerConfigImpl{" +
                "enabled=" + enabled +
                ", phoneKey='" + phoneKey + '\'' +
                ", tabletKey='" + tabletKey + '\'' +
                ", refreshIntervals=" + refreshIntervals +
                ", preCache=" + preCache +
                ", preCacheInterval=" + preCacheInterval +
                ", preCacheIntervals=" + preCacheIntervals +
                ", quickBanner=" + quickBanner +
                ", quickBannerLimit=" + quickBannerLimit +
                ", quickBannerLimits=" + quickBannerLimits +
                ", quickBannerPhoneKey='" + quickBannerPhoneKey + '\'' +
                ", quickBannerTabletKey='" + quickBannerTabletKey + '\'' +
                '}';
    }

    /**
     * Wraps one mutable instance, and each setter returns this so calls can be chained. build
     * returns that same object, so a setter called after build still changes the config already
     * handed out.
     */
    static class BannerConfigBuilder {

        private BannerConfigImpl config;

        BannerConfigBuilder() {
            config = new BannerConfigImpl();
        }

        BannerConfigBuilder setEnabled(boolean enabled) {
            config.enabled = enabled;
            return this;
        }

        BannerConfigBuilder setPreCache(boolean preCache) {
            config.preCache = preCache;
            return this;
        }

        BannerConfigBuilder setRefreshIntervals(Map<String, Long> refreshIntervals) {
            config.refreshIntervals = refreshIntervals;
            return this;
        }

        BannerConfigBuilder setTabletKey(String tabletKey) {
            config.tabletKey = tabletKey;
            return this;
        }

        BannerConfigBuilder setPhoneKey(String phoneKey) {
            config.phoneKey = phoneKey;
            return this;
        }

        BannerConfigBuilder setQuickBannerLimit(long quickBannerLimit) {
            config.quickBannerLimit = quickBannerLimit;
            return this;
        }

        BannerConfigBuilder setQuickBanner(boolean quickBanner) {
            config.quickBanner = quickBanner;
            return this;
        }

        BannerConfigBuilder setPreCacheInterval(long preCacheInterval) {
            config.preCacheInterval = preCacheInterval;
            return this;
        }

        BannerConfigBuilder setQuickBannerLimits(Map<String, Long> quickBannerLimits) {
            config.quickBannerLimits = quickBannerLimits;
            return this;
        }

        BannerConfigBuilder setQuickBannerTabletKey(String quickBannerTabletKey) {
            config.quickBannerTabletKey = quickBannerTabletKey;
            return this;
        }

        BannerConfigBuilder setPreCacheIntervals(Map<String, Long> preCacheIntervals) {
            config.preCacheIntervals = preCacheIntervals;
            return this;
        }

        BannerConfigBuilder setQuickBannerPhoneKey(String quickBannerPhoneKey) {
            config.quickBannerPhoneKey = quickBannerPhoneKey;
            return this;
        }

        public BannerConfigImpl build() {
            return config;
        }
    }
}
