/*
 * Supplies AppConfig through AppModule.provideSettings. It has no dependencies, so one shared
 * INSTANCE serves every caller, and a null from the module makes checkNotNull throw with the given
 * message.
 */
package com.brivirel.weatherlive.di;

import com.brivirel.weatherlive.AppConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationInstanceFactory implements Factory<AppConfig> {
  private static final ApplicationInstanceFactory INSTANCE = new ApplicationInstanceFactory();

  @Override
  public AppConfig get() {
    return provideInstance();
  }

  public static ApplicationInstanceFactory create() {
    return INSTANCE;
  }

  public static AppConfig provideInstance() {
    return provideSettings();
  }

  public static AppConfig provideSettings() {
    return Preconditions.checkNotNull(AppModule.provideSettings(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
