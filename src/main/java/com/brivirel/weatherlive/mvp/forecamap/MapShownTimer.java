/*
 * Countdown that logs a "Maps shown" analytics event once the map fragment has not been stopped
 * for the whole duration, and only when the app's store type is Google.
 */
package com.brivirel.weatherlive.mvp.forecamap;

import android.os.CountDownTimer;

import com.brivirel.weatherlive.AppConfig;
import com.brivirel.weatherlive.analytics.AnalyticsFacade;
import com.brivirel.weatherlive.config.AppStore;

class MapShownTimer extends CountDownTimer {

    final ForecaGoogleMapFragment fragment;

    MapShownTimer(ForecaGoogleMapFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (fragment.stopped) {
            // Cancelling here stops further callbacks, onFinish included, so a stop seen on any
            // tick suppresses the event; onFinish rechecks for a stop after the last tick.
            cancel();
        }
    }

    @Override
    public void onFinish() {
        if (!fragment.stopped && AppConfig.getInstance().getStoreType() == AppStore.GOOGLE) {
            AnalyticsFacade.logEvent("Maps shown");
        }
    }
}
