package com.brivirel.weatherlive.mvp.forecamap;

import com.brivirel.weatherlive.analytics.AnalyticsImpl;

import d.b_2;

public final class ForecaMapFragmentInjector implements b_2<ForecaGoogleMapFragment> {

    /**
     * Sets the analytics field directly on the fragment instance.
     */
    public static void injectAnalytics(ForecaGoogleMapFragment instance, AnalyticsImpl Analytics) {
        instance.analytics = Analytics;
    }
}
