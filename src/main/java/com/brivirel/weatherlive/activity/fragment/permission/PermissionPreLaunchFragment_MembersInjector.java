/*
 * Supplies the fragment's analytics tracker. Each injectMembers call takes a value from the
 * provider and writes it straight into the package-visible tracker field through injectTracker,
 * which can also be called directly with a given instance.
 */
package com.brivirel.weatherlive.activity.fragment.permission;

import com.brivirel.weatherlive.analytics.AnalyticsImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PermissionPreLaunchFragment_MembersInjector
    implements MembersInjector<PermissionPreLaunchFragment> {
  private final Provider<AnalyticsImpl> trackerProvider;

  public PermissionPreLaunchFragment_MembersInjector(Provider<AnalyticsImpl> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  @Override
  public void injectMembers(PermissionPreLaunchFragment instance) {
    injectTracker(instance, trackerProvider.get());
  }

  public static void injectTracker(PermissionPreLaunchFragment instance, AnalyticsImpl tracker) {
    instance.tracker = tracker;
  }
}
