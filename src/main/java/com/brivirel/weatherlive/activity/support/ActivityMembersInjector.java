package com.brivirel.weatherlive.activity.support;

import com.brivirel.weatherlive.analytics.AnalyticsImpl;
import dagger.MembersInjector;

/**
 * Sets the package-private analytics field of BaseActivity directly.
 */
public final class ActivityMembersInjector implements MembersInjector<BaseActivity> {
    public static void injectAnalytics(BaseActivity instance, AnalyticsImpl analytics) {
        instance.analytics = analytics;
    }
}
