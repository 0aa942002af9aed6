/*
 * Declares the injector for ActivityWeatherShare, with an abstract builder type whose
 * implementation AppComponentImpl supplies as an inner class.
 */
package com.brivirel.weatherlive.di;

import com.brivirel.weatherlive.activity.ActivityWeatherShare;

import dagger.android.AndroidInjector;

public interface ActivityWeatherShareSubcomponent extends AndroidInjector<ActivityWeatherShare> {
    public abstract class ActivityWeatherShareSubcomponentBuilder extends AndroidInjector.Builder<ActivityWeatherShare> {
    }
}
