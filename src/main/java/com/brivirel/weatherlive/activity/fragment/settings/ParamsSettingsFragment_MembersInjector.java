package com.brivirel.weatherlive.activity.fragment.settings;

import com.brivirel.weatherlive.analytics.AnalyticsImpl;

import d.b_2;

public final class ParamsSettingsFragment_MembersInjector implements b_2<ParamsSettingsFragment> {
  /**
   * Sets the injected analytics field directly, so the field must stay non-private.
   */
  public static void injectAnalytics(ParamsSettingsFragment instance, AnalyticsImpl analytics) {
    instance.analytics = analytics;
  }
}
