/*
 * Sets PanelReport's analytics field. injectMembers fetches an AnalyticsImpl from the provider on
 * each call and passes it to the static injectAnalytics, which writes it straight into the
 * instance's package-visible field.
 */
package com.brivirel.weatherlive.layout;

import com.brivirel.weatherlive.analytics.AnalyticsImpl;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PanelReport_MembersInjector implements MembersInjector<PanelReport> {
  private final Provider<AnalyticsImpl> analyticsProvider;

  public PanelReport_MembersInjector(Provider<AnalyticsImpl> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(PanelReport instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectAnalytics(PanelReport instance, AnalyticsImpl analytics) {
    instance.analytics = analytics;
  }
}
