/*
 * Static @Singleton providers for intent handling. One builds MainIntentHandler from the
 * notification and deep-link handlers; the other combines those same two handler types with that
 * MainIntentHandler into a CompositeIntentHandler typed for BrokenAppActivityCallbacks.
 */
package com.brivirel.weatherlive.di;

import com.brivirel.weatherlive.activity.BrokenAppActivityCallbacks;
import com.brivirel.weatherlive.activity.support.intent.CompositeIntentHandler;
import com.brivirel.weatherlive.activity.support.intent.IntentHandler;
import com.brivirel.weatherlive.activity.support.intent.MainIntentHandler;
import com.brivirel.weatherlive.activity.support.intent.NotificationIntentHandler;
import com.brivirel.weatherlive.activity.support.deeplink.DeepLinkHandler;

import javax.inject.Singleton;

public abstract class SupportModule extends AppModule {
    @Singleton static MainIntentHandler provideSupportManager(NotificationIntentHandler host, DeepLinkHandler helper) {
        return new MainIntentHandler(host, helper);
    }

    @Singleton static IntentHandler<BrokenAppActivityCallbacks> provideSupportEntry(NotificationIntentHandler host, DeepLinkHandler helper, MainIntentHandler manager) {
        // The diamond takes BrokenAppActivityCallbacks from the return type, and the handlers are
        // passed on in the order host, helper, manager.
        return new CompositeIntentHandler<>(host, helper, manager);
    }
}
