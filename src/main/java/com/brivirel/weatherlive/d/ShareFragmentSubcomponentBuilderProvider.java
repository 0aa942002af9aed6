/*
 * Supplies a new ShareFragment builder on each get(), bound to one share subcomponent, so the
 * fragments it builds use that subcomponent's injector map.
 */
package com.brivirel.weatherlive.d;

import javax.inject.Provider;

final class ShareFragmentSubcomponentBuilderProvider implements Provider<ShareFragmentSubcomponent.Builder> {
    final AppComponentImpl.ActivityWeatherShareSubcomponentImpl subcomponent;

    ShareFragmentSubcomponentBuilderProvider(AppComponentImpl.ActivityWeatherShareSubcomponentImpl subcomponent) {
        this.subcomponent = subcomponent;
    }

    @Override
    public ShareFragmentSubcomponent.Builder get() {
        return this.subcomponent.new ShareFragmentSubcomponentBuilderImpl();
    }
}
