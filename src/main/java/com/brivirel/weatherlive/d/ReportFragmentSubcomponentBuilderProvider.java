/*
 * Supplies a new ReportFragment builder on each get(), bound to one weather-content subcomponent,
 * so the fragments it builds use that subcomponent's injector map.
 */
package com.brivirel.weatherlive.d;

import javax.inject.Provider;

final class ReportFragmentSubcomponentBuilderProvider implements Provider<ReportFragmentSubcomponent.Builder> {
    final AppComponentImpl.WeatherContentSubcomponentImpl subcomponent;

    ReportFragmentSubcomponentBuilderProvider(AppComponentImpl.WeatherContentSubcomponentImpl subcomponent) {
        this.subcomponent = subcomponent;
    }

    @Override
    public ReportFragmentSubcomponent.Builder get() {
        return this.subcomponent.new ReportFragmentSubcomponentBuilderImpl();
    }
}
