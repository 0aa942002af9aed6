/*
 * Dagger members injector that fills the analytics field of a PanelNotificationTickers from a
 * provider.
 */
package com.brivirel.weatherlive.layout;

import com.brivirel.weatherlive.analytics.AnalyticsImpl;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PanelNotificationTickersMembersInjector implements MembersInjector<PanelNotificationTickers> {
  private final Provider<AnalyticsImpl> analyticsProvider;

  public PanelNotificationTickersMembersInjector(Provider<AnalyticsImpl> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(PanelNotificationTickers instance) {
    // Asks the provider on every injection, so each call assigns whatever instance the provider
    // returns at that moment.
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Static entry point that sets the field directly, without going through a provider.
   */
  public static void injectAnalytics(PanelNotificationTickers instance, AnalyticsImpl analytics) {
    instance.analytics = analytics;
  }
}
