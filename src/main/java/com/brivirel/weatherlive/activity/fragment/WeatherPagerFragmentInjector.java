/*
 * Sets the analytics field of a WeatherPagerFragment as a Dagger MembersInjector: injectMembers
 * takes an instance from the Provider and passes it to the static setter.
 */
package com.brivirel.weatherlive.activity.fragment;

import com.brivirel.weatherlive.analytics.AnalyticsImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WeatherPagerFragmentInjector implements MembersInjector<WeatherPagerFragment> {
  private final Provider<AnalyticsImpl> analyticsProvider;

  public WeatherPagerFragmentInjector(Provider<AnalyticsImpl> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(WeatherPagerFragment instance) {
    // get() is called once per injected fragment, so the provider's scope decides whether
    // fragments share one analytics instance.
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectAnalytics(final WeatherPagerFragment instance,
                                     final AnalyticsImpl analytics) {
    instance.analytics = analytics;
  }
}
