/*
 * Holds the optimizer settings for the whole process as a lazily created singleton. Fields start
 * from the constants below, and LoadOptimizerConfigService replaces them through the setters after
 * each fetch. The getters for the pre-cache interval and the quick banner limit pick a per-country
 * value keyed by the locale country. They fall back to the default value when the map is null,
 * empty or lacks that country.
 */
package com.mopub.optimizer;

import android.content.Context;

import java.util.Locale;
import java.util.Map;

/**
 *
 * MoPub Optimizer configuration class.
 * Singleton.
 */
public class OptimizerConfig {

    // Global parameters
    public static final boolean IS_OPTIMIZING_ENABLED = true;
    /**
     * Also the fallback the service uses when preferences hold no saved interval.
     */
    public static final int PRECACHE_TIME_MILLISECONDS = 5000;

    // Quick banner parameters
    public static final boolean IS_QUICK_BANNER_ENABLED = false;
    public static final int QUICK_BANNER_TIME_LIMIT_MILLISECONDS = 5000;

    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile OptimizerConfig instance;

    // current user locale country
    private String locale = Locale.getDefault().getCountry();

    // Global pre cache timeout management
    private boolean optimizingEnabled = IS_OPTIMIZING_ENABLED;
    private long defaultPreCacheInterval = PRECACHE_TIME_MILLISECONDS;
    /**
     * Maps a country code to milliseconds; null until the service sets it.
     */
    private Map<String, Long> countryIntervals;

    // Quick banner management
    private boolean quickBannerEnabled = IS_QUICK_BANNER_ENABLED;
    private long defaultQuickBannerLimit = QUICK_BANNER_TIME_LIMIT_MILLISECONDS;
    private Map<String, Long> countryQuickBannerLimits;

    private String quickBannerPhoneKey;
    private String quickBannerTabletKey;

    /**
     * The first null check avoids locking once the instance exists. The second check, under the
     * lock, stops two threads from both creating an instance.
     */
    public static OptimizerConfig getInstance() {
        if (instance == null) {
            synchronized (OptimizerConfig.class) {
                if (instance == null) {
                    instance = new OptimizerConfig();
                }
            }
        }
        return instance;
    }

    public String getLocale() {
        return locale;
    }

    /**
     * Overrides the country taken from the default Locale when the instance was created; both
     * per-country getters match map keys against this value.
     */
    public void setLocale(String locale) {
        this.locale = locale;
    }

    /**
     * Only queues the fetch; the values here change later, when the service's worker thread
     * finishes.
     */
    public void loadConfig(Context context, String configUrl) {
        LoadOptimizerConfigService.loadConfig(context, configUrl);
    }

    public boolean isOptimizingEnabled() {
        return optimizingEnabled;
    }

    public void setOptimizingEnabled(boolean optimizingEnabled) {
        this.optimizingEnabled = optimizingEnabled;
    }

    /**
     * With locale "US" and a map holding US mapped to 20000, returns 20000. With locale "RU" and
     * no RU entry, returns defaultPreCacheInterval, which is 5000 unless a fetch changed it.
     */
    public long getPreCacheInterval() {
        long interval = defaultPreCacheInterval;
        if (countryIntervals != null && !countryIntervals.isEmpty()) {
            if (countryIntervals.containsKey(locale)) {
                interval = countryIntervals.get(locale);
            }
        }
        return interval;
    }

    public void setDefaultPreCacheInterval(long defaultPreCacheInterval) {
        this.defaultPreCacheInterval = defaultPreCacheInterval;
    }

    public boolean isQuickBannerEnabled() {
        return quickBannerEnabled;
    }

    public void setQuickBannerEnabled(boolean quickBannerEnabled) {
        this.quickBannerEnabled = quickBannerEnabled;
    }

    /**
     * Passing null removes all per-country overrides.
     */
    public void setCountryIntervals(Map<String, Long> countryIntervals) {
        this.countryIntervals = countryIntervals;
    }

    public void setDefaultQuickBannerLimit(long defaultQuickBannerLimit) {
        this.defaultQuickBannerLimit = defaultQuickBannerLimit;
    }

    public void setCountryQuickBannerLimits(Map<String, Long> countryQuickBannerLimits) {
        this.countryQuickBannerLimits = countryQuickBannerLimits;
    }

    /**
     * Same lookup as getPreCacheInterval, run against the quick banner limit map and its default.
     */
    public long getQuickBannerLimit() {
        long limit = defaultQuickBannerLimit;
        if (countryQuickBannerLimits != null && !countryQuickBannerLimits.isEmpty()) {
            if (countryQuickBannerLimits.containsKey(locale)) {
                limit = countryQuickBannerLimits.get(locale);
            }
        }
        return limit;
    }

    public String getQuickBannerPhoneKey() {
        return quickBannerPhoneKey;
    }

    public void setQuickBannerPhoneKey(String quickBannerPhoneKey) {
        this.quickBannerPhoneKey = quickBannerPhoneKey;
    }

    public String getQuickBannerTabletKey() {
        return quickBannerTabletKey;
    }

    public void setQuickBannerTabletKey(String quickBannerTabletKey) {
        this.quickBannerTabletKey = quickBannerTabletKey;
    }

}
