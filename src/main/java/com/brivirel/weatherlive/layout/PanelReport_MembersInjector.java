package com.brivirel.weatherlive.layout;

import com.brivirel.weatherlive.analytics.AnalyticsImpl;

import dagger.MembersInjector;

public final class PanelReport_MembersInjector implements MembersInjector<PanelReport> {
  /**
   * Dagger writes the analytics dependency straight into PanelReport's field.
   */
  public static void injectAnalytics(PanelReport instance, AnalyticsImpl analytics) {
    instance.analytics = analytics;
  }
}
