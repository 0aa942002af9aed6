package com.brivirel.weatherlive.activity.fragment.permission;

import com.brivirel.weatherlive.analytics.AnalyticsImpl;

import d.b_2;

public final class PermissionPreLaunchFragment_MembersInjector
    implements b_2<PermissionPreLaunchFragment> {

  /**
   * Sets the analytics tracker that onStart calls; it must be set before onStart runs.
   */
  public static void injectTracker(PermissionPreLaunchFragment instance, AnalyticsImpl tracker) {
    instance.tracker = tracker;
  }
}
