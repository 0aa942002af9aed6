/*
 * Dagger members injector that sets the analytics field of a PanelShareAndRate.
 */
package com.brivirel.weatherlive.layout;

import com.brivirel.weatherlive.analytics.AnalyticsImpl;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PanelShareAndRateMembersInjector implements MembersInjector<PanelShareAndRate> {
  private final Provider<AnalyticsImpl> analyticsProvider;

  public PanelShareAndRateMembersInjector(Provider<AnalyticsImpl> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(PanelShareAndRate instance) {
    // Calls the provider on every injection, so each call assigns whatever instance it returns.
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Static setter that lets the field be assigned without a provider.
   */
  public static void injectAnalytics(PanelShareAndRate instance, AnalyticsImpl analytics) {
    instance.analytics = analytics;
  }
}
