/*
 * Dagger members injector that fills the analytics field of the widget configuration activity.
 * Each injectMembers call takes one AnalyticsImpl from the provider and passes it to the static
 * injectAnalytics, which writes it into analytics4.
 */
package com.brivirel.weatherlive.widget.weather;

import com.brivirel.weatherlive.analytics.AnalyticsImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityConfigurationMembersInjector implements MembersInjector<ActivityWeatherWidgetConfiguration> {
  private final Provider<AnalyticsImpl> analyticsProvider;

  public ActivityConfigurationMembersInjector(Provider<AnalyticsImpl> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(ActivityWeatherWidgetConfiguration instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectAnalytics(ActivityWeatherWidgetConfiguration instance,
      AnalyticsImpl analytics) {
    // The field is written directly, so analytics4 must be visible to this class in the same
    // package.
    instance.analytics4 = analytics;
  }
}
