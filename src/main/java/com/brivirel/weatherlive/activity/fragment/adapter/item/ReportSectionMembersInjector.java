/*
 * Fills ReportSection's analytics field: injectMembers asks the provider for an AnalyticsImpl on
 * each call and hands it to injectAnalytics, which assigns it directly. The field is
 * package-visible, so this class must stay in ReportSection's package to reach it.
 */
package com.brivirel.weatherlive.activity.fragment.adapter.item;

import com.brivirel.weatherlive.analytics.AnalyticsImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportSectionMembersInjector implements MembersInjector<ReportSection> {
  private final Provider<AnalyticsImpl> analyticsProvider;

  public ReportSectionMembersInjector(Provider<AnalyticsImpl> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(ReportSection instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

    public static void injectAnalytics(ReportSection injectedInstance, AnalyticsImpl analytics) {
        injectedInstance.analytics = analytics;
    }
}
