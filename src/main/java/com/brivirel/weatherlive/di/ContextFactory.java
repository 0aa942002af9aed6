/*
 * Resolves the Context binding on demand: get() pulls the Application from its provider at call
 * time, then AppModule.provideContext returns that application's context. The static methods let
 * callers skip the factory object, and a null result makes checkNotNull throw.
 */
package com.brivirel.weatherlive.di;

import android.app.Application;
import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
  private final Provider<Application> applicationProvider;

  public ContextFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    return provideInstance(applicationProvider);
  }

  public static ContextFactory create(Provider<Application> applicationProvider) {
    return new ContextFactory(applicationProvider);
  }

  public static Context provideInstance(Provider<Application> applicationProvider) {
    // The Application is fetched on each call; the factory keeps no Context of its own.
    return provideContext(applicationProvider.get());
  }

  public static Context provideContext(Application application) {
    return Preconditions.checkNotNull(AppModule.provideContext(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
