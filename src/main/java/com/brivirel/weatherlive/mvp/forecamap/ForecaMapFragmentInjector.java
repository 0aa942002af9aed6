/*
 * Dagger member injector for the map fragment: each injectMembers call takes an AnalyticsImpl from
 * the provider and writes it into the fragment's analytics field through the static helper, which
 * can also be called directly with an instance in hand.
 */
package com.brivirel.weatherlive.mvp.forecamap;

import com.brivirel.weatherlive.analytics.AnalyticsImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForecaMapFragmentInjector implements MembersInjector<ForecaGoogleMapFragment> {
  private final Provider<AnalyticsImpl> analyticsProvider;

  public ForecaMapFragmentInjector(Provider<AnalyticsImpl> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(ForecaGoogleMapFragment instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

    public static void injectAnalytics(ForecaGoogleMapFragment instance, AnalyticsImpl analytics) {
        instance.analytics = analytics;
    }
}
