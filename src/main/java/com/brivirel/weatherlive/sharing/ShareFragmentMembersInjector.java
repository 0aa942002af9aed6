package com.brivirel.weatherlive.sharing;

import com.brivirel.weatherlive.analytics.AnalyticsImpl;

public final class ShareFragmentMembersInjector implements d.b_2<ShareFragment> {
    public static void injectAnalytics(ShareFragment instance, AnalyticsImpl analytics) {
        instance.analytics = analytics;
    }
}
