package com.brivirel.weatherlive.activity;

import com.brivirel.weatherlive.account.ProfileManager;
import com.brivirel.weatherlive.analytics.AnalyticsImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivitySettingsMembersInjector implements MembersInjector<ActivitySettingsBase> {
  private final Provider<ProfileManager> settingsProvider;
  private final Provider<AnalyticsImpl> analyticsProvider;

  public ActivitySettingsMembersInjector(Provider<ProfileManager> settingsProvider, Provider<AnalyticsImpl> analyticsProvider) {
    this.settingsProvider = settingsProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(ActivitySettingsBase instance) {
    injectSettings(instance, settingsProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * The injected ProfileManager goes into profileManager, despite the parameter being named
   * settings.
   */
  public static void injectSettings(ActivitySettingsBase instance, ProfileManager settings) {
    instance.profileManager = settings;
  }

  public static void injectAnalytics(ActivitySettingsBase instance, AnalyticsImpl analytics) {
    // Injects the analytics dependency into the settings screen's base class.
    instance.analytics = analytics;
  }
}
