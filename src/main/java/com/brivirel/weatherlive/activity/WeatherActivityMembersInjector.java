/*
 * Injects BaseMainActivity members; injectMembers only sets analytics from its provider. The
 * static injectFragmentInjector and injectIntentHandler write fields of the WeatherContentActivity
 * subclass and are not called from injectMembers, so any caller that needs those fields must
 * invoke them itself.
 */
package com.brivirel.weatherlive.activity;

import android.support.v4.app.Fragment;

import com.brivirel.weatherlive.activity.support.intent.IntentHandler;
import com.brivirel.weatherlive.analytics.AnalyticsImpl;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class WeatherActivityMembersInjector implements MembersInjector<BaseMainActivity> {
  private final Provider<AnalyticsImpl> analyticsProvider;

  public WeatherActivityMembersInjector(Provider<AnalyticsImpl> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(BaseMainActivity instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectAnalytics(BaseMainActivity instance, AnalyticsImpl analytics) {
    // The injected analytics instance is stored in analytics on BaseMainActivity.
    instance.analytics = analytics;
  }

  public static void injectFragmentInjector(WeatherContentActivity instance, DispatchingAndroidInjector<Fragment> fragmentInjector) {
    instance.fragmentInjector = fragmentInjector;
  }

  /**
   * Takes only a handler typed for BrokenAppActivityCallbacks, matching the field's declared type.
   */
  public static void injectIntentHandler(WeatherContentActivity instance, IntentHandler<BrokenAppActivityCallbacks> intentHandler) {
    instance.intentHandler = intentHandler;
  }
}
