/*
 * Runs ForecastResult.load for one position off the main thread and reports back on the main
 * thread through onSuccess or onFailure, which subclasses implement. The settings passed in are
 * attached to a result before it is delivered.
 */
package com.brivirel.weatherlive.forecamap.tasks;

import android.os.AsyncTask;

import com.brivirel.weatherlive.forecamap.feed.ForecastResult;
import com.brivirel.weatherlive.forecamap.feed.ForecastSettings;
import com.google.android.gms.maps.model.LatLng;

/**
 * Loads the forecast frames around a position and gives the result the tile settings it was
 * asked for.
 */
public abstract class LatLngTask extends AsyncTask<Void, Void, ForecastResult> {
    private final ForecastSettings forecastSettings;
    private final LatLng latLng;

    public LatLngTask(ForecastSettings forecastSettings, LatLng latLng) {
        this.forecastSettings = forecastSettings;
        this.latLng = latLng;
    }

    @Override
    protected ForecastResult doInBackground(Void... params) {
        try {
            ForecastResult result = ForecastResult.load(latLng.latitude, latLng.longitude);
            if (result != null) {
                result.setSettings(forecastSettings);
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(ForecastResult result) {
        // Null covers both a failed load and a load that returned null.
        if (result == null) {
            onFailure();
        } else {
            onSuccess(result);
        }
    }

    public abstract void onSuccess(ForecastResult forecastResult);

    public abstract void onFailure();
}
