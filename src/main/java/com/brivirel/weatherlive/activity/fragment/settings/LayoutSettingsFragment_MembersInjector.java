/*
 * Dagger members injector: each injectMembers call takes one AnalyticsImpl from the provider and
 * stores it in the fragment's analytics field, so that field must stay non-private.
 */
package com.brivirel.weatherlive.activity.fragment.settings;

import com.brivirel.weatherlive.analytics.AnalyticsImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LayoutSettingsFragment_MembersInjector implements MembersInjector<LayoutSettingsFragment> {
  private final Provider<AnalyticsImpl> analyticsProvider;

  public LayoutSettingsFragment_MembersInjector(Provider<AnalyticsImpl> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(LayoutSettingsFragment instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Static so the field can also be set without a provider instance.
   */
  public static void injectAnalytics(LayoutSettingsFragment instance, AnalyticsImpl analytics) {
    instance.analytics = analytics;
  }
}
