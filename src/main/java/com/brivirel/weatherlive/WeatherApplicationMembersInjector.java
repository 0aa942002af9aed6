package com.brivirel.weatherlive;

import android.app.Activity;

import d.b_2;

import dagger.android.DispatchingAndroidInjector;

/**
 * Injects the activity injector into the application's field.
 */
public final class WeatherApplicationMembersInjector implements b_2<WeatherApplication> {

    public static void injectActivityInjector(
            WeatherApplication instance, DispatchingAndroidInjector<Activity> activityInjector) {
        instance.activityInjector = activityInjector;
    }
}
