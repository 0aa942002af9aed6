/*
 * Supplies a new subcomponent builder on every get() call by creating an inner builder object of
 * the stored AppComponentImpl, so each builder is bound to that component instance.
 */
package com.brivirel.weatherlive.di;

import com.brivirel.weatherlive.d.AppComponentImpl;

import javax.inject.Provider;

public class ActivityWeatherShareBuilderProvider implements Provider<ActivityWeatherShareSubcomponent.ActivityWeatherShareSubcomponentBuilder> {
    final AppComponentImpl component;

    public ActivityWeatherShareBuilderProvider(AppComponentImpl component) {
        this.component = component;
    }

    @Override
    public ActivityWeatherShareSubcomponent.ActivityWeatherShareSubcomponentBuilder get() {
        return this.component.new ActivityWeatherShareSubcomponentBuilderImpl();
    }
}
