package com.brivirel.weatherlive.report;

import com.brivirel.weatherlive.analytics.AnalyticsImpl;

import dagger.MembersInjector;

public final class ReportFragment_MembersInjector implements MembersInjector<ReportFragment> {
  /**
   * Sets the field the fragment reads when tracking analytics events.
   */
  public static void injectAnalytics(ReportFragment instance, AnalyticsImpl analytics) {
    instance.analytics = analytics;
  }
}
