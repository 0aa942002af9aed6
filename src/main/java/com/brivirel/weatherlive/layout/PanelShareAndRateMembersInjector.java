package com.brivirel.weatherlive.layout;

import com.brivirel.weatherlive.analytics.AnalyticsImpl;

import d.b_2;

/**
 * Sets the analytics field on a PanelShareAndRate instance.
 */
public final class PanelShareAndRateMembersInjector implements b_2<PanelShareAndRate> {
  public static void injectAnalytics(PanelShareAndRate instance, AnalyticsImpl analytics) {
    instance.analytics = analytics;
  }
}
