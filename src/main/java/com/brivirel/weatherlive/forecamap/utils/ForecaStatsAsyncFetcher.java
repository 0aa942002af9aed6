/*
 * Background task that fetches the info JSON for one point through the ConnectionManager singleton
 * and reports the result on the UI thread. Subclasses implement onSuccess and onFailed. The
 * TileSquare given at construction is attached to the container before onSuccess runs. Coordinates
 * can come as GeoPoint microdegrees, a LatLng or plain degrees.
 */
package com.brivirel.weatherlive.forecamap.utils;

import android.os.AsyncTask;

import com.amazon.geo.maps.GeoPoint;
import com.brivirel.weatherlive.forecamap.entities.TileSquare;
import com.brivirel.weatherlive.forecamap.entities.WeatherContainer;
import com.google.android.gms.maps.model.LatLng;

public abstract class ForecaStatsAsyncFetcher extends AsyncTask<Void, Void, WeatherContainer> {
    private final double latitude;
    private final double longitude;

    private TileSquare mTileSquare;

    public ForecaStatsAsyncFetcher(TileSquare tileSquare, GeoPoint geoPoint) {
        // Microdegrees are divided by 1E6, so 52500000 becomes 52.5.
        this(tileSquare, geoPoint.getLatitudeE6()/1E6, geoPoint.getLongitudeE6()/1E6);
    }

    public ForecaStatsAsyncFetcher(TileSquare tileSquare, LatLng latLng) {
        this(tileSquare, latLng.latitude, latLng.longitude);
    }

    public ForecaStatsAsyncFetcher(TileSquare tileSquare, double latitude, double longitude) {
        mTileSquare = tileSquare;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    protected WeatherContainer doInBackground(Void... params) {
        ConnectionManager connectionManager = ConnectionManager.getInstance();
        // With no ConnectionManager instance the result is null, which is reported as a failure.
        return (connectionManager != null) ? connectionManager.requestWeatherMap(latitude, longitude) : null;
    }

    @Override
    protected final void onPostExecute(WeatherContainer weatherContainer) {
        if(!isCancelled()) {
            if(weatherContainer != null) {
                weatherContainer.setTileSquare(mTileSquare);
                onSuccess(weatherContainer);
            } else {
                onFailed();
            }
        }
    }

    public abstract void onSuccess(WeatherContainer weatherContainer);
    public abstract void onFailed();

}
