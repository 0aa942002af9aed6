/*
 * Holds the interstitial settings read from JSON, with field defaults that apply to any key the
 * input omits. Instances come from the nested Builder, whose setters write straight into one
 * config object that build hands back, so the deserializer can fill it step by step. Equality and
 * hashing compare every field, including the event map and both price-ordered ad maps.
 */
package com.ads.config.inter;

import java.util.Map;
import java.util.TreeMap;

/**
 * Конфигурация межстраничной рекламы
 */
class InterConfigImpl implements InterConfig {

    /**
     * включено
     */
    private boolean enabled = true;

    /**
     * ключ для группы стандартных устройств
     */
    private String phoneKey;

    /**
     * ключ для группы планшетов
     */
    private String tabletKey;

    /**
     * интервал показа рекламы (мс)
     */
    private long adsInterval = 30 * 1000L;

    /**
     * максимальное число показов рекламы за сессию
     */
    private int adsPerSession = 3;

    /**
     * события, на которые можно показывать рекламу
     */
    private Map<String, Boolean> events;

    /**
     * тип аукциона
     */
    private int auctionType = 5;

    /**
     * таймаут для выполнения аукционов
     */
    private long auctionInterTimeout = 10000L;

    /**
     * am3Coef коэффициент AM3 для аукционов
     */
    private double auctionAm3Coef = 1.0d;

    /**
     * Набор адов для аукционоу "ads"
     */
    private TreeMap<Double, AuctionAd> auctionAds;

    /**
     * Набор адов для аукционоу "ads2"
     */
    private TreeMap<Double, AuctionAd> auctionAds2;

    /**
     * Private, so that only this class and its nested Builder can create instances.
     */
    private InterConfigImpl() {
    }

    /**
     * Returns the phone ad unit key; tabletKey is not used here.
     */
    @Override
    public String getMainAdUnit() {
        return phoneKey;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || InterConfigImpl.class != o.getClass()) return false;

        InterConfigImpl that = (InterConfigImpl) o;

        if (enabled != that.enabled) return false;
        if (adsInterval != that.adsInterval) return false;
        if (adsPerSession != that.adsPerSession) return false;
        if (auctionType != that.auctionType) return false;
        if (auctionInterTimeout != that.auctionInterTimeout) return false;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which agrees
        // with the doubleToLongBits hashing below.
        if (Double.compare(that.auctionAm3Coef, auctionAm3Coef) != 0) return false;
        if (phoneKey != null ? !phoneKey.equals(that.phoneKey) : that.phoneKey != null)
            return false;
        if (tabletKey != null ? !tabletKey.equals(that.tabletKey) : that.tabletKey != null)
            return false;
        // Map equality compares entries, so event and ad maps with the same contents match
        // whatever their insertion order.
        if (events != null ? !events.equals(that.events) : that.events != null) return false;
        if (auctionAds != null ? !auctionAds.equals(that.auctionAds) : that.auctionAds != null)
            return false;
        return auctionAds2 != null ? auctionAds2.equals(that.auctionAds2) : that.auctionAds2 == null;

    }

    @Override
    public int hashCode() {
        int result = (enabled ? 1 : 0);
        result = 31 * result + (phoneKey != null ? phoneKey.hashCode() : 0);
        result = 31 * result + (tabletKey != null ? tabletKey.hashCode() : 0);
        // Folds the 64-bit interval into an int by XOR of its high and low halves, the same way
        // Long.hashCode does.
        result = 31 * result + (int) (adsInterval ^ (adsInterval >>> 32));
        result = 31 * result + adsPerSession;
        result = 31 * result + (events != null ? events.hashCode() : 0);
        result = 31 * result + auctionType;
        result = 31 * result + (int) (auctionInterTimeout ^ (auctionInterTimeout >>> 32));
        long temp;
        // Hashes the raw bit pattern so that the result agrees with the Double.compare check in
        // equals.
        temp = Double.doubleToLongBits(auctionAm3Coef);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (auctionAds != null ? auctionAds.hashCode() : 0);
        result = 31 * result + (auctionAds2 != null ? auctionAds2.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Lists every field; the ad maps print in ascending price order through
        // AuctionAd.toString.
        return "InterConfigImpl{" +
                "enabled=" + enabled +
                ", phoneKey='" + phoneKey + '\'' +
                ", tabletKey='" + tabletKey + '\'' +
                ", adsInterval=" + adsInterval +
                ", adsPerSession=" + adsPerSession +
                ", events=" + events +
                ", auctionType=" + auctionType +
                ", auctionInterTimeout=" + auctionInterTimeout +
                ", auctionAm3Coef=" + auctionAm3Coef +
                ", auctionAds=" + auctionAds +
                ", auctionAds2=" + auctionAds2 +
                '}';
    }

    /**
     * Each Builder owns one config object from the moment it is constructed. build returns that
     * same instance rather than a copy, so a setter called after build changes the config already
     * handed out.
     */
    static class Builder {
        private InterConfigImpl config;

        Builder() {
            config = new InterConfigImpl();
        }

        /**
         * Each setter assigns one field and returns the builder for chaining; none of them checks
         * its input.
         */
        Builder setEnabled(boolean enabled) {
            this.config.enabled = enabled;
            return this;
        }

        Builder setTabletKey(String tabletKey) {
            this.config.tabletKey = tabletKey;
            return this;
        }

        Builder setPhoneKey(String phoneKey) {
            this.config.phoneKey = phoneKey;
            return this;
        }

        Builder setAuctionType(int auctionType) {
            this.config.auctionType = auctionType;
            return this;
        }

        /**
         * Expects milliseconds; the deserializer converts from seconds before calling this.
         */
        Builder setAdsInterval(long adsInterval) {
            this.config.adsInterval = adsInterval;
            return this;
        }

        Builder setAuctionInterTimeout(long auctionInterTimeout) {
            this.config.auctionInterTimeout = auctionInterTimeout;
            return this;
        }

        Builder setAdsPerSession(int adsPerSession) {
            this.config.adsPerSession = adsPerSession;
            return this;
        }

        /**
         * Stores the given map itself, so later changes to that map show through the config.
         */
        Builder setAuctionAds2(TreeMap<Double, AuctionAd> auctionAds) {
            this.config.auctionAds2 = auctionAds;
            return this;
        }

        Builder setEvents(Map<String, Boolean> events) {
            this.config.events = events;
            return this;
        }

        Builder setAuctionAm3Coef(double auctionAm3Coef) {
            this.config.auctionAm3Coef = auctionAm3Coef;
            return this;
        }

        Builder setAuctionAds(TreeMap<Double, AuctionAd> auctionAds) {
            this.config.auctionAds = auctionAds;
            return this;
        }

        public InterConfigImpl build() {
            return config;
        }
    }
}
