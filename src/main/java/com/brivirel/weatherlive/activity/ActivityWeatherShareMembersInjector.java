/*
 * Supplies ActivityWeatherShare with the DispatchingAndroidInjector for support fragments.
 * injectMembers takes one injector from the provider and stores it through the static
 * injectFragmentInjector, which writes the activity's fragmentInjector field directly.
 */
package com.brivirel.weatherlive.activity;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;

import javax.inject.Provider;
import dagger.android.DispatchingAndroidInjector;

public final class ActivityWeatherShareMembersInjector implements MembersInjector<ActivityWeatherShare> {
  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

  public ActivityWeatherShareMembersInjector(Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider) {
    this.fragmentInjectorProvider = fragmentInjectorProvider;
  }

  @Override
  public void injectMembers(ActivityWeatherShare instance) {
    injectFragmentInjector(instance, fragmentInjectorProvider.get());
  }

  public static void injectFragmentInjector(ActivityWeatherShare instance, DispatchingAndroidInjector<Fragment> fragmentInjector) {
    instance.fragmentInjector = fragmentInjector;
  }
}
