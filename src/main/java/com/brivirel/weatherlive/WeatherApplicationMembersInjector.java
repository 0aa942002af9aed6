/*
 * Dagger members injector for WeatherApplication. Each injectMembers call takes a value from the
 * provider and writes it, through the static helper, into the application's package-private
 * activityInjector field. Other generated code can call that helper directly.
 */
package com.brivirel.weatherlive;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class WeatherApplicationMembersInjector implements MembersInjector<WeatherApplication> {
    private final Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider;

    public WeatherApplicationMembersInjector(Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider) {
        this.activityInjectorProvider = activityInjectorProvider;
    }

    @Override
    public void injectMembers(WeatherApplication instance) {
        injectActivityInjector(instance, activityInjectorProvider.get());
    }

    public static void injectActivityInjector(
            WeatherApplication instance, DispatchingAndroidInjector<Activity> activityInjector) {
        instance.activityInjector = activityInjector;
    }
}
