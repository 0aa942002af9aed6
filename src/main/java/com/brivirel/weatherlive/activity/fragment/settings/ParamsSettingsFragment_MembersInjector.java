/*
 * Dagger members injector: each injectMembers call takes one AnalyticsImpl from the provider and
 * stores it in the fragment's analytics field, so that field must stay non-private.
 */
package com.brivirel.weatherlive.activity.fragment.settings;

import com.brivirel.weatherlive.analytics.AnalyticsImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ParamsSettingsFragment_MembersInjector implements MembersInjector<ParamsSettingsFragment> {
  private final Provider<AnalyticsImpl> analyticsProvider;

  public ParamsSettingsFragment_MembersInjector(Provider<AnalyticsImpl> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(ParamsSettingsFragment instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Static so the field can also be set without a provider instance.
   */
  public static void injectAnalytics(ParamsSettingsFragment instance, AnalyticsImpl analytics) {
    instance.analytics = analytics;
  }
}
