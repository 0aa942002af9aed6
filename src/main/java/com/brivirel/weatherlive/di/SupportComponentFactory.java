/*
 * Builds MainIntentHandler from two providers: get() resolves a NotificationIntentHandler and then
 * a DeepLinkHandler and passes them to SupportModule.provideSupportManager, which constructs a new
 * handler on each call. The factory keeps no instance of its own, and a null return makes
 * checkNotNull throw.
 */
package com.brivirel.weatherlive.di;

import com.brivirel.weatherlive.activity.support.intent.MainIntentHandler;
import com.brivirel.weatherlive.activity.support.intent.NotificationIntentHandler;
import com.brivirel.weatherlive.activity.support.deeplink.DeepLinkHandler;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SupportComponentFactory implements Factory<MainIntentHandler> {
  private final Provider<NotificationIntentHandler> sourceProvider;

  private final Provider<DeepLinkHandler> helperProvider;

  public SupportComponentFactory(Provider<NotificationIntentHandler> sourceProvider,
      Provider<DeepLinkHandler> helperProvider) {
    this.sourceProvider = sourceProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public MainIntentHandler get() {
    return provideInstance(sourceProvider, helperProvider);
  }

  public static SupportComponentFactory create(Provider<NotificationIntentHandler> sourceProvider,
      Provider<DeepLinkHandler> helperProvider) {
    return new SupportComponentFactory(sourceProvider, helperProvider);
  }

  public static MainIntentHandler provideInstance(
      Provider<NotificationIntentHandler> sourceProvider, Provider<DeepLinkHandler> helperProvider) {
    // Both providers are resolved before construction, and Java evaluates the arguments left to
    // right, so a failure in sourceProvider stops helperProvider from being asked.
    return provideSupportManager(sourceProvider.get(), helperProvider.get());
  }

  public static MainIntentHandler provideSupportManager(
      NotificationIntentHandler source, DeepLinkHandler helper) {
    return Preconditions.checkNotNull(SupportModule.provideSupportManager(source, helper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
