/*
 * Injection factory for AnalyticsImpl. Each get() call resolves the stored initializer provider at
 * that moment and constructs a fresh instance. The static create and newInstance methods give the
 * same construction without needing a factory object.
 */
package com.brivirel.weatherlive.analytics;

import com.brivirel.weatherlive.BrivirelSdkInitializer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyticsFactory implements Factory<AnalyticsImpl> {
  private final Provider<BrivirelSdkInitializer> providerField;

  public AnalyticsFactory(Provider<BrivirelSdkInitializer> provider) {
    this.providerField = provider;
  }

  public static AnalyticsFactory create(Provider<BrivirelSdkInitializer> provider) {
    return new AnalyticsFactory(provider);
  }

  public static AnalyticsImpl newInstance(Provider<BrivirelSdkInitializer> provider) {
    return new AnalyticsImpl(provider.get());
  }

  @Override
  public AnalyticsImpl get() {
    return newInstance(providerField);
  }
}
