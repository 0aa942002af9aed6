package com.brivirel.weatherlive.activity.fragment;

import com.brivirel.weatherlive.analytics.AnalyticsImpl;

import d.b_2;

public final class WeatherPagerFragmentInjector implements b_2<WeatherPagerFragment> {

  /**
   * Stores the analytics instance straight into the fragment's field, so it must run before the
   * fragment uses it.
   */
  public static void injectAnalytics(final WeatherPagerFragment instance,
                                     final AnalyticsImpl analytics) {
    instance.analytics = analytics;
  }
}
