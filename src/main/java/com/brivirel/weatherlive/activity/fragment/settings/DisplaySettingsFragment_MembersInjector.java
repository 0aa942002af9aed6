/*
 * Dagger members injector: each injectMembers call takes one AnalyticsImpl from the provider and
 * stores it in the fragment's analytics field, so that field must stay non-private.
 */
package com.brivirel.weatherlive.activity.fragment.settings;

import com.brivirel.weatherlive.analytics.AnalyticsImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DisplaySettingsFragment_MembersInjector implements MembersInjector<DisplaySettingsFragment> {
  private final Provider<AnalyticsImpl> analyticsProvider;

  public DisplaySettingsFragment_MembersInjector(Provider<AnalyticsImpl> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(DisplaySettingsFragment instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Static so the field can also be set without a provider instance.
   */
  public static void injectAnalytics(DisplaySettingsFragment instance, AnalyticsImpl analytics) {
    instance.analytics = analytics;
  }
}
