/*
 * Dagger singleton that configures and starts the analytics SDK in its constructor, so creating it
 * performs the initialization.
 */
package com.brivirel.weatherlive;

import android.annotation.SuppressLint;
import android.app.Application;

import com.brivirel.android.BrivirelSdk;
import com.brivirel.android.SdkConfig;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public final class BrivirelSdkInitializer extends AnalyticsBase {

    @SuppressLint("CheckResult")
    @Inject
    public BrivirelSdkInitializer(Application application, AppConfig appConfig) {
        // The interceptor is registered before init, so it is in place for events logged once the
        // SDK starts.
        BrivirelSdk.registerEventInterceptor(new SessionPropertiesInterceptor());

        SdkConfig config = BrivirelSdk.forApp(application);
        config.setLdTrackId("");
        config.setAdjustToken(adjustToken(appConfig));
        // The default subscription is set from the config's event token, separate from the launch
        // token set above.
        config.setDefaultSubscription(appConfig.getConfig().getAdjustTokenEvent());
        config.init();
    }

}
