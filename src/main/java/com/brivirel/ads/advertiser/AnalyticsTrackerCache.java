/*
 * String-to-string map capped at ten entries that keeps insertion order. Putting an eleventh new
 * key evicts the oldest one, and re-putting an existing key does not refresh it.
 */
package com.brivirel.ads.advertiser;

import java.util.LinkedHashMap;
import java.util.Map;

class AnalyticsTrackerCache extends LinkedHashMap<String, String> {

    private static final int CACHE_SIZE = 10;

    final AnalyticsTracker tracker;

    AnalyticsTrackerCache(AnalyticsTracker tracker) {
        super();
        this.tracker = tracker;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
        return size() > CACHE_SIZE;
    }
}
