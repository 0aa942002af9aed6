/*
 * Injector for WeatherContentActivity, exposing the abstract builder type that
 * WeatherContentBuilderProvider returns.
 */
package com.brivirel.weatherlive.di;

import com.brivirel.weatherlive.activity.WeatherContentActivity;

import dagger.android.AndroidInjector;

public interface WeatherContentSubcomponent extends AndroidInjector<WeatherContentActivity> {
    public abstract class WeatherContentSubcomponentBuilder extends AndroidInjector.Builder<WeatherContentActivity> {
    }
}
