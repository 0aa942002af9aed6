package com.brivirel.weatherlive.layout.forecast;

import com.brivirel.weatherlive.analytics.AnalyticsImpl;

import d.b_2;

public final class PanelLayoutForecastRecyclerView_MembersInjector implements b_2<PanelLayoutForecastRecyclerView> {

  /**
   * Writes the field directly, so analytics must stay non-private.
   */
  public static void injectAnalytics(PanelLayoutForecastRecyclerView instance, AnalyticsImpl analytics) {
    instance.analytics = analytics;
  }
}
