/*
 * Builds the IntentHandler for BrokenAppActivityCallbacks by resolving three providers, the
 * notification handler, the deep-link handler and MainIntentHandler, and passing them to
 * SupportModule.provideSupportEntry, which wraps them in a new CompositeIntentHandler. Nothing is
 * cached here, so every get() yields a fresh composite, and a null from the module makes
 * checkNotNull throw.
 */
package com.brivirel.weatherlive.di;

import com.brivirel.weatherlive.activity.BrokenAppActivityCallbacks;
import com.brivirel.weatherlive.activity.support.intent.IntentHandler;
import com.brivirel.weatherlive.activity.support.intent.MainIntentHandler;
import com.brivirel.weatherlive.activity.support.intent.NotificationIntentHandler;
import com.brivirel.weatherlive.activity.support.deeplink.DeepLinkHandler;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SupportEntryFactory implements Factory<IntentHandler<BrokenAppActivityCallbacks>> {
  private final Provider<NotificationIntentHandler> hostProvider;

  private final Provider<DeepLinkHandler> helperProvider;

  /**
   * The MainIntentHandler arrives whole, alongside the two handler types it is itself built from.
   */
  private final Provider<MainIntentHandler> managerProvider;

  public SupportEntryFactory(Provider<NotificationIntentHandler> hostProvider,
      Provider<DeepLinkHandler> helperProvider, Provider<MainIntentHandler> managerProvider) {
    this.hostProvider = hostProvider;
    this.helperProvider = helperProvider;
    this.managerProvider = managerProvider;
  }

  @Override
  public IntentHandler<BrokenAppActivityCallbacks> get() {
    return provideInstance(hostProvider, helperProvider, managerProvider);
  }

  public static SupportEntryFactory create(Provider<NotificationIntentHandler> hostProvider,
      Provider<DeepLinkHandler> helperProvider, Provider<MainIntentHandler> managerProvider) {
    return new SupportEntryFactory(hostProvider, helperProvider, managerProvider);
  }

  public static IntentHandler<BrokenAppActivityCallbacks> provideInstance(
      Provider<NotificationIntentHandler> hostProvider, Provider<DeepLinkHandler> helperProvider,
      Provider<MainIntentHandler> managerProvider) {
    // Arguments are evaluated left to right, so hostProvider is asked first and managerProvider
    // last; an exception from an earlier provider skips the later ones.
    return provideSupportEntry(hostProvider.get(), helperProvider.get(), managerProvider.get());
  }

  public static IntentHandler<BrokenAppActivityCallbacks> provideSupportEntry(
      NotificationIntentHandler host, DeepLinkHandler helper, MainIntentHandler manager) {
    return Preconditions.checkNotNull(SupportModule.provideSupportEntry(host, helper, manager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
