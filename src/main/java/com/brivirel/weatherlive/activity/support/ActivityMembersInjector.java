/*
 * Dagger members injector for BaseActivity: each injectMembers call takes a fresh value from the
 * AnalyticsImpl provider and writes it straight into the activity's package-private analytics
 * field.
 */
package com.brivirel.weatherlive.activity.support;

import com.brivirel.weatherlive.analytics.AnalyticsImpl;
import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityMembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<AnalyticsImpl> analyticsProvider;

  public ActivityMembersInjector(Provider<AnalyticsImpl> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

    /**
     * Static, so the assignment can be done without an injector instance.
     */
    public static void injectAnalytics(BaseActivity instance, AnalyticsImpl analytics) {
        instance.analytics = analytics;
    }
}
