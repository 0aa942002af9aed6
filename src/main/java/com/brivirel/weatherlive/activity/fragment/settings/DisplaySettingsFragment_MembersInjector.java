package com.brivirel.weatherlive.activity.fragment.settings;

import com.brivirel.weatherlive.analytics.AnalyticsImpl;

import d.b_2;

/**
 * Sets the injected analytics field directly, which is why that field cannot be private.
 */
public final class DisplaySettingsFragment_MembersInjector implements b_2<DisplaySettingsFragment> {
  public static void injectAnalytics(DisplaySettingsFragment instance, AnalyticsImpl analytics) {
    instance.analytics = analytics;
  }
}
