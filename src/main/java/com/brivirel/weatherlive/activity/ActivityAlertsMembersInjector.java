/*
 * Fills the analytics field of an ActivityAlerts instance from a provider, one AnalyticsImpl per
 * injectMembers call.
 */
package com.brivirel.weatherlive.activity;

import com.brivirel.weatherlive.analytics.AnalyticsImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityAlertsMembersInjector implements MembersInjector<ActivityAlerts> {
  private final Provider<AnalyticsImpl> analyticsProvider;

  public ActivityAlertsMembersInjector(Provider<AnalyticsImpl> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(ActivityAlerts instance) {
    // The static injectAnalytics does the actual assignment, so other code can also call it
    // directly with an instance it already holds.
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Writes the analytics dependency straight into the activity's analytics field.
   */
  public static void injectAnalytics(ActivityAlerts instance, AnalyticsImpl analytics) {
    instance.analytics = analytics;
  }
}
