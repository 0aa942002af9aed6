/*
 * Returns a new WeatherContentSubcomponentBuilder from each get() call, built as an inner object
 * of the AppComponentImpl given to the constructor.
 */
package com.brivirel.weatherlive.di;

import com.brivirel.weatherlive.d.AppComponentImpl;

import javax.inject.Provider;

public class WeatherContentBuilderProvider implements Provider<WeatherContentSubcomponent.WeatherContentSubcomponentBuilder> {
    final AppComponentImpl component;

    public WeatherContentBuilderProvider(AppComponentImpl component) {
        this.component = component;
    }

    @Override
    public WeatherContentSubcomponent.WeatherContentSubcomponentBuilder get() {
        return this.component.new WeatherContentSubcomponentBuilderImpl();
    }
}
