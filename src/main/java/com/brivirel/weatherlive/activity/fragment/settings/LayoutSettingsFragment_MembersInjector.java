package com.brivirel.weatherlive.activity.fragment.settings;

import com.brivirel.weatherlive.analytics.AnalyticsImpl;

import d.b_2;

public final class LayoutSettingsFragment_MembersInjector implements b_2<LayoutSettingsFragment> {
  public static void injectAnalytics(LayoutSettingsFragment instance, AnalyticsImpl analytics) {
    instance.analytics = analytics;
  }
}
