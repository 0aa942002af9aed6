package com.brivirel.weatherlive.activity;

import com.brivirel.weatherlive.analytics.AnalyticsImpl;

import dagger.MembersInjector;

public final class WeatherActivityMembersInjector implements MembersInjector<BaseMainActivity> {
  public static void injectAnalytics(BaseMainActivity instance, AnalyticsImpl analytics) {
    // The injected analytics instance is stored in analytics3 on BaseMainActivity.
    instance.analytics3 = analytics;
  }
}
