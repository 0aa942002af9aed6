/*
 * Dagger factory for BrivirelSdkInitializer. Each get() pulls the application and AppConfig from
 * their providers and builds a new initializer. Because that constructor starts the SDK, reuse
 * depends on the component caching the result, as Dagger does for @Singleton types.
 */
package com.brivirel.weatherlive;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BrivirelSdkInitializerFactory
  implements Factory<BrivirelSdkInitializer> {

  private final Provider<Application> applicationProvider;

  private final Provider<AppConfig> appConfigProvider;

  public BrivirelSdkInitializerFactory(
      Provider<Application> applicationProvider, Provider<AppConfig> appConfigProvider) {
    this.applicationProvider = applicationProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public BrivirelSdkInitializer get() {
    return provideInstance(applicationProvider, appConfigProvider);
  }

  public static BrivirelSdkInitializerFactory create(
      Provider<Application> applicationProvider, Provider<AppConfig> appConfigProvider) {
    return new BrivirelSdkInitializerFactory(applicationProvider, appConfigProvider);
  }

  /**
   * Static entry point so other generated code can build an instance from providers without
   * creating a factory object.
   */
  public static BrivirelSdkInitializer provideInstance(
      Provider<Application> applicationProvider, Provider<AppConfig> appConfigProvider) {
    return new BrivirelSdkInitializer(applicationProvider.get(), appConfigProvider.get());
  }
}
