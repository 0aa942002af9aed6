/*
 * Holds the global settings read from JSON and has getters for four of its seven fields. The
 * nested GlobalConfigBuilder writes straight into one private instance that starts with defaults
 * and returns that same instance from build. The deserializer therefore sets only the keys present
 * in the payload. equals, hashCode and toString cover all seven fields.
 */
package com.ads.config.global;

/**
 * Глобальные настройки
 *
 */
class GlobalConfigImpl implements GlobalConfig {

    private boolean location;
    private boolean viewability;
    private boolean bidding;
    private boolean preventAutoRedirect;
    private long preventAutoRedirectDelay;
    private boolean autoRedirectWebViewData;
    private boolean shouldShowConsent;

    /**
     * These defaults apply to every key missing from the JSON: location, viewability and bidding
     * on, redirect prevention off with a 10000 ms delay, and web view data redirect and consent
     * both off.
     */
    private GlobalConfigImpl() {
        this.location = true;
        this.viewability = true;
        this.bidding = true;
        this.preventAutoRedirect = false;
        this.preventAutoRedirectDelay = 10 * 1000L;
        this.autoRedirectWebViewData = false;
        this.shouldShowConsent = false;
    }

    @Override
    public long getPreventAutoRedirectDelay() {
        // Milliseconds, because the deserializer multiplies the seconds value by 1000 before
        // storing it.
        return preventAutoRedirectDelay;
    }

    @Override
    public boolean isPreventAutoRedirect() {
        return preventAutoRedirect;
    }

    @Override
    public boolean isAutoRedirectWebViewData() {
        return autoRedirectWebViewData;
    }

    @Override
    public boolean isGdpr() {
        // GDPR consent follows the should_show_consent flag and stays false unless the JSON sets
        // it to 1.
        return shouldShowConsent;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class check means only another GlobalConfigImpl can be equal.
        if (o == null || getClass() != o.getClass()) return false;

        GlobalConfigImpl that = (GlobalConfigImpl) o;

        if (location != that.location) return false;
        if (viewability != that.viewability) return false;
        if (bidding != that.bidding) return false;
        if (preventAutoRedirect != that.preventAutoRedirect) return false;
        if (preventAutoRedirectDelay != that.preventAutoRedirectDelay) return false;
        if (autoRedirectWebViewData != that.autoRedirectWebViewData) return false;
        return shouldShowConsent == that.shouldShowConsent;
    }

    @Override
    public int hashCode() {
        // Combines the same seven fields as equals using the factor 31; the delay folds its two
        // 32-bit halves as Long.hashCode does.
        int result = (location ? 1 : 0);
        result = 31 * result + (viewability ? 1 : 0);
        result = 31 * result + (bidding ? 1 : 0);
        result = 31 * result + (preventAutoRedirect ? 1 : 0);
        result = 31 * result + (int) (preventAutoRedirectDelay ^ (preventAutoRedirectDelay >>> 32));
        result = 31 * result + (autoRedirectWebViewData ? 1 : 0);
        result = 31 * result + (shouldShowConsent ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "GlobalConfigImpl{" +
                "location=" + location +
                ", viewability=" + viewability +
                ", bidding=" + bidding +
                ", preventAutoRedirect=" + preventAutoRedirect +
                ", preventAutoRedirectDelay=" + preventAutoRedirectDelay +
                ", autoRedirectWebViewData=" + autoRedirectWebViewData +
                ", shouldShowConsent=" + shouldShowConsent +
                '}';
    }

    /**
     * Each setter changes the single instance and returns this. build returns that instance, not a
     * copy, so a setter called later changes a config already handed out.
     */
    static class GlobalConfigBuilder {

        private GlobalConfigImpl config;

        GlobalConfigBuilder() {
            config = new GlobalConfigImpl();
        }

        GlobalConfigBuilder setBidding(boolean bidding) {
            config.bidding = bidding;
            return this;
        }

        GlobalConfigBuilder setLocation(boolean location) {
            config.location = location;
            return this;
        }

        GlobalConfigBuilder setPreventAutoRedirect(boolean preventAutoRedirect) {
            config.preventAutoRedirect = preventAutoRedirect;
            return this;
        }

        GlobalConfigBuilder setShouldShowConsent(boolean shouldShowConsent){
            config.shouldShowConsent = shouldShowConsent;
            return this;
        }

        GlobalConfigBuilder setViewability(boolean viewability) {
            config.viewability = viewability;
            return this;
        }

        GlobalConfigBuilder setPreventAutoRedirectDelay(long preventAutoRedirectDelay) {
            // Takes milliseconds, which is the unit getPreventAutoRedirectDelay returns.
            config.preventAutoRedirectDelay = preventAutoRedirectDelay;
            return this;
        }

        GlobalConfigBuilder setAutoRedirectWebViewData(boolean autoRedirectWebViewData) {
            config.autoRedirectWebViewData = autoRedirectWebViewData;
            return this;
        }

        public GlobalConfigImpl build() {
            return config;
        }
    }

}
