/*
 * Gives an activity two broadcast receivers that forward weather-feed update events, update-status
 * flags and time-invalidation events to three abstract hooks a subclass implements. The receivers
 * are registered in onResume and unregistered in onPause, so hooks fire only between those two
 * calls.
 */
package com.brivirel.weatherlive.activity.support;

import com.brivirel.weatherlive.remote.WeatherDataUpdateFeedReceiver;
import com.brivirel.weatherlive.time.TimeInvalidateReceiver;

public abstract class ActivityWeatherHolder extends ActivityAsyncHolder {
    private WeatherDataUpdateFeedReceiver mUpdateFeedReceiver = new WeatherDataUpdateFeedReceiver() {
        @Override
        protected void onNewStatus(boolean status) {
            ActivityWeatherHolder.this.onNewStatus(status);
        }

        @Override
        protected void onFeedUpdated(long database_feed_id) {
            ActivityWeatherHolder.this.onFeedUpdated(database_feed_id);
        }
    };
    private TimeInvalidateReceiver mTimeInvalidateReceiver = new TimeInvalidateReceiver() {
        @Override
        protected void onTimeInvalidate() {
            ActivityWeatherHolder.this.onTimeInvalidate();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registration happens after super.onResume so the base holder's resume work is done
        // before any broadcast can reach the hooks.
        registerReceiver(mUpdateFeedReceiver, WeatherDataUpdateFeedReceiver.mIntentFilter);
        registerReceiver(mTimeInvalidateReceiver, TimeInvalidateReceiver.mIntentFilter);
    }

    @Override
    protected void onPause() {
        // Unregistering needs the matching registration from onResume; Android throws
        // IllegalArgumentException for a receiver that is not registered.
        unregisterReceiver(mUpdateFeedReceiver);
        unregisterReceiver(mTimeInvalidateReceiver);
        super.onPause();
    }

    protected abstract void onFeedUpdated(long database_feed_id);

    protected abstract void onNewStatus(boolean bUpdated);

    protected abstract void onTimeInvalidate();
}
