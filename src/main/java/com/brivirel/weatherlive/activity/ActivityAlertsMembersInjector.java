package com.brivirel.weatherlive.activity;

import com.brivirel.weatherlive.analytics.AnalyticsImpl;

import dagger.MembersInjector;

public final class ActivityAlertsMembersInjector implements MembersInjector<ActivityAlerts> {
  /**
   * Writes the analytics dependency straight into the activity's analytics2 field.
   */
  public static void injectAnalytics(ActivityAlerts instance, AnalyticsImpl analytics) {
    instance.analytics2 = analytics;
  }
}
