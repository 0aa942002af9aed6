package com.brivirel.weatherlive.widget.weather;

import com.brivirel.weatherlive.analytics.AnalyticsImpl;

import d.b_2;

public final class ActivityConfigurationMembersInjector implements b_2<ActivityWeatherWidgetConfiguration> {

  /**
   * Sets the analytics4 field directly on the activity instance.
   */
  public static void injectAnalytics(ActivityWeatherWidgetConfiguration instance,
      AnalyticsImpl analytics) {
    instance.analytics4 = analytics;
  }
}
