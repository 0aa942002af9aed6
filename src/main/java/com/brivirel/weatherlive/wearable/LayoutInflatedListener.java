package com.brivirel.weatherlive.wearable;

import android.support.wearable.view.WatchViewStub;
import android.util.Log;

import com.brivirel.weatherlive.wearable.model.WearWeatherData;

/**
 * Fills the inflated WatchViewStub once for the chosen mode, using data captured when the activity
 * was created.
 */
class LayoutInflatedListener implements WatchViewStub.OnLayoutInflatedListener {
    final WearableNotificationActivity activity;
    final WearableNotificationActivity.ScreenMode mode;
    final WearWeatherData weatherData;
    final long startTime;

    LayoutInflatedListener(WearableNotificationActivity activity, WearableNotificationActivity.ScreenMode mode, WearWeatherData weatherData, long startTime) {
        this.activity = activity;
        this.mode = mode;
        this.weatherData = weatherData;
        this.startTime = startTime;

    }

    @Override
    public void onLayoutInflated(WatchViewStub stub)
    {
        // Only the three modes onCreate accepts can reach here; others do nothing. The lists
        // passed in must be non-null, since the populate methods call size() on them.
        switch (mode) {
            case CONDITION_PARAMS:
                activity.populateParams(stub, weatherData.alerts);
                Log.e("LoadTime1", ""+(System.currentTimeMillis()-startTime));
                break;

            case SHORT_FORECAST:
                activity.populateHours(stub, weatherData.hourlyForecasts);
                Log.e("LoadTime2", ""+(System.currentTimeMillis()-startTime));
                break;

            case LONG_FORECAST:
                activity.populateDays(stub, weatherData.dailyForecasts);
                Log.e("LoadTime3", ""+(System.currentTimeMillis()-startTime));
                break;

        }

    }

}
