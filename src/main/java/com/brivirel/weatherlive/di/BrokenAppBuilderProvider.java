/*
 * Hands out a new BrokenAppSubcomponentBuilder on every get() call, created as an inner object of
 * the stored AppComponentImpl so it is bound to that component.
 */
package com.brivirel.weatherlive.di;

import com.brivirel.weatherlive.d.AppComponentImpl;

import javax.inject.Provider;

public class BrokenAppBuilderProvider implements Provider<BrokenAppSubcomponent.BrokenAppSubcomponentBuilder> {
    final AppComponentImpl component;

    public BrokenAppBuilderProvider(AppComponentImpl component) {
        this.component = component;
    }

    @Override
    public BrokenAppSubcomponent.BrokenAppSubcomponentBuilder get() {
        return this.component.new BrokenAppSubcomponentBuilderImpl();
    }
}
