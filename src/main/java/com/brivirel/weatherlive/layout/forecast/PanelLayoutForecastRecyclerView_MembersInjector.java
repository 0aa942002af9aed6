/*
 * Sets the analytics field of a PanelLayoutForecastRecyclerView: injectMembers fetches one value
 * from the provider on each call, and injectAnalytics assigns a value it is given directly,
 * without going through the provider.
 */
package com.brivirel.weatherlive.layout.forecast;

import com.brivirel.weatherlive.analytics.AnalyticsImpl;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PanelLayoutForecastRecyclerView_MembersInjector implements MembersInjector<PanelLayoutForecastRecyclerView> {
  private final Provider<AnalyticsImpl> analyticsProvider;

  public PanelLayoutForecastRecyclerView_MembersInjector(Provider<AnalyticsImpl> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(PanelLayoutForecastRecyclerView instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }


  public static void injectAnalytics(PanelLayoutForecastRecyclerView instance, AnalyticsImpl analytics) {
    instance.analytics = analytics;
  }
}
