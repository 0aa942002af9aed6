/*
 * Sets the analytics field of a BrokenAppActivity from a provider. injectMembers fetches a value
 * from the provider each time it is called.
 */
package com.brivirel.weatherlive.activity;

import com.brivirel.weatherlive.analytics.AnalyticsImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BrokenAppActivity_MembersInjector implements MembersInjector<BrokenAppActivity> {
  private final Provider<AnalyticsImpl> analyticsProvider;

  public BrokenAppActivity_MembersInjector(Provider<AnalyticsImpl> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(BrokenAppActivity instance) {
    // The provider is asked for a new value on every injection.
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectAnalytics(BrokenAppActivity instance, AnalyticsImpl analytics) {
    instance.analytics = analytics;
  }
}
