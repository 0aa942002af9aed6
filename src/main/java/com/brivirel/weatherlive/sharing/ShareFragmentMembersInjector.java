/*
 * Sets ShareFragment's package-visible analytics field from a Provider. injectMembers fetches one
 * instance per call and passes it to the static injectAnalytics, which can also be called directly
 * with an instance already in hand.
 */
package com.brivirel.weatherlive.sharing;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.brivirel.weatherlive.analytics.AnalyticsImpl;

public final class ShareFragmentMembersInjector implements MembersInjector<ShareFragment> {
  private final Provider<AnalyticsImpl> analyticsProvider;

  public ShareFragmentMembersInjector(Provider<AnalyticsImpl> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(ShareFragment instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

    public static void injectAnalytics(ShareFragment instance, AnalyticsImpl analytics) {
        instance.analytics = analytics;
    }
}
