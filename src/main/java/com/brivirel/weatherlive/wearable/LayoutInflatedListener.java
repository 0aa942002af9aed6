/*
 * Fills an inflated watch layout with one slice of the weather data, chosen by mode, and logs how
 * long loading took. The activity supplies the fill methods; the listener only picks which one to
 * call and which data list to pass.
 */
package com.brivirel.weatherlive.wearable;

import android.support.wearable.view.WatchViewStub;
import android.util.Log;

import com.brivirel.weatherlive.wearable.common.data.WeatherData;

class LayoutInflatedListener implements WatchViewStub.OnLayoutInflatedListener {
    final WearableNotificationActivity activity;
    final WearableNotificationActivity.Mode mode;
    final WeatherData weatherData;
    /**
     * Millisecond timestamp that each log line subtracts from the current time.
     */
    final long startTime;

    LayoutInflatedListener(WearableNotificationActivity activity, WearableNotificationActivity.Mode mode, WeatherData weatherData, long startTime) {
        this.activity = activity;
        this.mode = mode;
        this.weatherData = weatherData;
        this.startTime = startTime;

    }

    @Override
    public void onLayoutInflated(WatchViewStub stub)
    {
        // There is no default branch, so any other mode leaves the stub unfilled and logs nothing.
        switch (mode) {
            case CONDITION_PARAMS:
                activity.fillParams(stub, weatherData.conditionParams);
                Log.e("LoadTime1", ""+(System.currentTimeMillis()-startTime));
                break;

            case SHORT_FORECAST:
                activity.fillHours(stub, weatherData.shortForecasts);
                Log.e("LoadTime2", ""+(System.currentTimeMillis()-startTime));
                break;

            case LONG_FORECAST:
                activity.fillDays(stub, weatherData.longForecasts);
                Log.e("LoadTime3", ""+(System.currentTimeMillis()-startTime));
                break;

        }

    }

}
