package com.brivirel.weatherlive.activity;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

public final class ActivityWeatherShareMembersInjector implements MembersInjector<ActivityWeatherShare> {
  public static void injectFragmentInjector(ActivityWeatherShare instance, DispatchingAndroidInjector<Fragment> fragmentInjector) {
    // Lets the share activity pass dependencies on to its fragments.
    instance.fragmentInjector = fragmentInjector;
  }
}
