/*
 * Fills ReportFragment's injected analytics field. injectMembers takes an instance from the
 * provider and assigns it straight to the field, so that field must stay visible within the
 * package.
 */
package com.brivirel.weatherlive.report;

import com.brivirel.weatherlive.analytics.AnalyticsImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportFragment_MembersInjector implements MembersInjector<ReportFragment> {
  private final Provider<AnalyticsImpl> analyticsProvider;

  public ReportFragment_MembersInjector(Provider<AnalyticsImpl> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(ReportFragment instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectAnalytics(ReportFragment instance, AnalyticsImpl analytics) {
    instance.analytics = analytics;
  }
}
