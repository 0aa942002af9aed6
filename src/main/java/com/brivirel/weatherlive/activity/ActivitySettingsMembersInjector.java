/*
 * Injects a ProfileManager and an AnalyticsImpl into an ActivitySettingsBase, each taken from its
 * own provider. injectMembers calls the two static setters in a fixed order, profile manager first
 * and then analytics. Each setter assigns one field and can also be called on its own.
 */
package com.brivirel.weatherlive.activity;

import com.brivirel.weatherlive.account.ProfileManager;
import com.brivirel.weatherlive.analytics.AnalyticsImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivitySettingsMembersInjector implements MembersInjector<ActivitySettingsBase> {
  private final Provider<ProfileManager> profileManagerProvider;
  private final Provider<AnalyticsImpl> analyticsProvider;

  public ActivitySettingsMembersInjector(Provider<ProfileManager> profileManagerProvider, Provider<AnalyticsImpl> analyticsProvider) {
    this.profileManagerProvider = profileManagerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(ActivitySettingsBase instance) {
    // Each provider's get is called once for every injectMembers call.
    injectSettings(instance, profileManagerProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * The injected ProfileManager goes into profileManager.
   */
  public static void injectSettings(ActivitySettingsBase instance, ProfileManager profileManager) {
    instance.profileManager = profileManager;
  }

  public static void injectAnalytics(ActivitySettingsBase instance, AnalyticsImpl analytics) {
    instance.analytics = analytics;
  }
}
