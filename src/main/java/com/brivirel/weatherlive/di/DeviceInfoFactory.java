/*
 * Builds ProfileManager from a Context provider: every get() asks the provider for a context and
 * passes it to AppModule.provideDeviceInfo, which constructs a new ProfileManager. The factory
 * caches nothing, so each get() yields a separate object; a null result makes checkNotNull throw
 * with the stated message.
 */
package com.brivirel.weatherlive.di;

import android.content.Context;

import com.brivirel.weatherlive.account.ProfileManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeviceInfoFactory implements Factory<ProfileManager> {
  private final Provider<Context> contextProvider;

  public DeviceInfoFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ProfileManager get() {
    return provideInstance(contextProvider);
  }

  public static DeviceInfoFactory create(Provider<Context> contextProvider) {
    return new DeviceInfoFactory(contextProvider);
  }

  public static ProfileManager provideInstance(Provider<Context> contextProvider) {
    return provideDeviceInfo(contextProvider.get());
  }

  public static ProfileManager provideDeviceInfo(Context context) {
    return Preconditions.checkNotNull(AppModule.provideDeviceInfo(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
