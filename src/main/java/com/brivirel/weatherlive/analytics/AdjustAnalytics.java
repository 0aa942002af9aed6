/*
 * Concrete analytics class reached through getInstance. initialize clears the campaign and
 * registers the push token through the base class, starts the Adjust SDK with the built config,
 * then sends any queued events.
 */
package com.brivirel.weatherlive.analytics;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.brivirel.weatherlive.WeatherApplication;

public final class AdjustAnalytics extends BaseAnalytics {


    @Override
    public void initialize(Context context) {
        super.initialize(context);
        AdjustConfig config = createConfig(WeatherApplication.getInstance());
        Adjust.onCreate(config);
        flushPendingEvents();
    }

    public static AdjustAnalytics getInstance() {
        return BaseAnalytics.getInstance();
    }

    @Override
    protected boolean isSdkReady() {
        // Returning true means sendEvent hands events straight to Adjust instead of queuing them.
        return true;
    }

    @Override
    protected String getAppToken() {
        return null;
    }

}
