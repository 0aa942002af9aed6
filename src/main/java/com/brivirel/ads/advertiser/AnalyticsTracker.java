package com.brivirel.ads.advertiser;

/**
 * Tracks ad analytics; the last tracked entries are kept in an {@link AnalyticsTrackerCache}.
 */
public class AnalyticsTracker {

    /**
     * The cache receives this tracker before the tracker's constructor has finished.
     */
    final AnalyticsTrackerCache cache = new AnalyticsTrackerCache(this);
}
