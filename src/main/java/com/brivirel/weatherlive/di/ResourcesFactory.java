/*
 * Produces Resources by fetching a Context from its provider on each get() and taking that
 * context's resources through AppModule.provideResources. The static create and provideInstance
 * mirror the instance path, and checkNotNull rejects a null result.
 */
package com.brivirel.weatherlive.di;

import android.content.Context;
import android.content.res.Resources;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ResourcesFactory implements Factory<Resources> {
  private final Provider<Context> contextProvider;

  public ResourcesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Resources get() {
    return provideInstance(contextProvider);
  }

  public static ResourcesFactory create(Provider<Context> contextProvider) {
    return new ResourcesFactory(contextProvider);
  }

  public static Resources provideInstance(Provider<Context> contextProvider) {
    return provideResources(contextProvider.get());
  }

  public static Resources provideResources(Context context) {
    return Preconditions.checkNotNull(AppModule.provideResources(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
