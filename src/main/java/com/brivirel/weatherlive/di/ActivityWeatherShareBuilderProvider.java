package com.brivirel.weatherlive.di;

import javax.inject.Provider;

/**
 * Gives a new share subcomponent builder, tied to this component, on each get.
 */
class ActivityWeatherShareBuilderProvider implements Provider<ActivityWeatherShareSubcomponent.ActivityWeatherShareSubcomponentBuilder> {
    final AppComponentImpl component;

    ActivityWeatherShareBuilderProvider(AppComponentImpl component) {
        this.component = component;
    }

    @Override
    public ActivityWeatherShareSubcomponent.ActivityWeatherShareSubcomponentBuilder get() {
        // An inner-class instance, so it keeps a reference to the owning component.
        return this.component.new ActivityWeatherShareSubcomponentBuilderImpl();
    }
}
