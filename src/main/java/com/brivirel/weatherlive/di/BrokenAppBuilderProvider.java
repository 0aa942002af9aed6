package com.brivirel.weatherlive.di;

import javax.inject.Provider;

/**
 * Gives a new broken-app subcomponent builder on each get.
 */
class BrokenAppBuilderProvider implements Provider<BrokenAppSubcomponent.BrokenAppSubcomponentBuilder> {
    final AppComponentImpl component;

    BrokenAppBuilderProvider(AppComponentImpl component) {
        this.component = component;
    }

    @Override
    public BrokenAppSubcomponent.BrokenAppSubcomponentBuilder get() {
        // An inner-class instance, so it keeps a reference to the owning component.
        return this.component.new BrokenAppSubcomponentBuilderImpl();
    }
}
