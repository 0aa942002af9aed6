/*
 * Supplies NotificationIntentHandler instances for Dagger: get builds a new handler on each call
 * and fetches Analytics from the provider at that moment.
 */
package com.brivirel.weatherlive.activity.support.intent;

import com.brivirel.weatherlive.analytics.Analytics;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class NotificationIntentHandlerFactory implements Factory<NotificationIntentHandler> {
    private final Provider<Analytics> provider;

    public NotificationIntentHandlerFactory(Provider<Analytics> provider) {
        this.provider = provider;
    }

    public static NotificationIntentHandlerFactory create(Provider<Analytics> provider) {
        return new NotificationIntentHandlerFactory(provider);
    }

    /**
     * Resolves the provider once per call, whereas create only wraps the provider and builds
     * nothing yet.
     */
    public static NotificationIntentHandler newInstance(Provider<Analytics> provider) {
        return new NotificationIntentHandler(provider.get());
    }

    @Override
    public NotificationIntentHandler get() {
        return newInstance(provider);
    }
}
