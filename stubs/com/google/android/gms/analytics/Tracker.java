// Stand-in for com.google.android.gms.analytics.Tracker (play-services-analytics-impl, not served by Maven Central).
package com.google.android.gms.analytics;

public class Tracker {
    public void enableAdvertisingIdCollection(boolean enabled) {
    }
}
