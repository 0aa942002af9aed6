package com.brivirel.weatherlive.activity.fragment.adapter.item;

import com.brivirel.weatherlive.analytics.AnalyticsImpl;

import d.b_2;

/**
 * Sets the analytics field on a ReportSection directly; it needs package access to that field.
 */
public final class ReportSectionMembersInjector implements b_2<ReportSection> {
    public static void injectAnalytics(ReportSection injectedInstance, AnalyticsImpl analytics) {
        injectedInstance.analytics = analytics;
    }
}
