/*
 * Resolves the device position into a WeatherLocation and reports it to the bound activity.
 * compute asks the CompositeLocationProvider for a cached fix within the timeout. It wraps the
 * coordinates in a WeatherLocation, reverse geocodes it through a ReverseGeocoderChain and calls
 * resolve() on the result. onPostExecute hands either the location or the stored error to the
 * activity if it implements WeatherCallback. Runs under tag "e", so TaskManager queues it with
 * other tasks of that tag.
 */
package com.brivirel.weatherlive.search;

import android.location.Location;

import com.brivirel.weatherlive.activity.support.DialogActivity;
import com.brivirel.weatherlive.config.Language;
import com.brivirel.weatherlive.data.exception.DataException;
import com.brivirel.weatherlive.data.exception.LocationNotFoundException;
import com.brivirel.weatherlive.data.exception.NoDataException;
import com.brivirel.weatherlive.data.location.geocoding.ReverseGeocoder;
import com.brivirel.weatherlive.data.location.geocoding.ReverseGeocoderChain;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.location.CompositeLocationProvider;
import com.brivirel.weatherlive.time.ServerTimeClock;

/**
 * Resolves the current device position to a weather location.
 */
public class LocationLoadTask extends ActivityTask<Void, Void, WeatherLocation> {
    /**
     * The constant TAG.
     */
    public static final String TAG = "e";
    private CompositeLocationProvider locator;
    private Exception error;
    private ReverseGeocoder repository;
    private Language target;
    private long timeout;

    /**
     * Instantiates a new location load task.
     *
     * @param target   the target
     * @param activity the activity
     * @param locator  the locator
     * @param timeout  the timeout
     */
    public LocationLoadTask(Language target, DialogActivity activity, CompositeLocationProvider locator, final long timeout) {
        // The two constructors take timeout and locator in opposite order; this one always shows
        // the dialog.
        this(target, activity, timeout, locator, true);
    }

    /**
     * Instantiates a new location load task.
     *
     * @param target     the target
     * @param activity   the activity
     * @param timeout    the timeout
     * @param locator    the locator
     * @param showDialog the show dialog
     */
    public LocationLoadTask(Language target, DialogActivity activity, final long timeout, CompositeLocationProvider locator, boolean showDialog) {
        // 10001 is the id of the progress dialog
        super(10001, TAG, activity, showDialog, null);
        this.locator = locator;
        this.target = target;
        this.timeout = timeout;
        // Each task gets its own ReverseGeocoderChain.
        this.repository = new ReverseGeocoderChain();
    }

    /**
     * {@inheritDoc}
     */

    @Override
    protected WeatherLocation compute() {
        try {
            // The timeout is passed straight to getCachedLocation; a null fix ends in
            // LocationNotFoundException.
            final Location l = locator.getCachedLocation(timeout);
            if (l != null) {
                final double latitude = l.getLatitude();
                final double longitude = l.getLongitude();
                final WeatherLocation local = new WeatherLocation(
                        target, latitude, longitude, true, false, ServerTimeClock.getCorrectedTimeMillis());
                final WeatherLocation result = repository.reverseGeocode(target, local);

                // A null geocoder answer is also reported as LocationNotFoundException; otherwise
                // the location is resolved before it is returned.
                if (result == null) {
                    error = new LocationNotFoundException();
                    return null;
                } else {
                    result.resolve();
                }

                return result;
            } else {
                error = new LocationNotFoundException();
            }
        } catch (DataException | NoDataException e) {
            error = e;
        } catch (Exception e) {
            error = new NoDataException();
        }

        return null;
    }

    /**
     * {@inheritDoc}
     */

    @Override
    protected void onPostExecute(WeatherLocation result) {
        // Unlike CitiesLoadTask there is no isCancelled check. Every path still calls
        // super.onPostExecute, so TaskManager.finish runs and the next queued task of the tag can
        // start.
        final DialogActivity activity = getActivity();
        if (activity == null) {
            super.onPostExecute(result);
            return;
        }

        if (!(activity instanceof WeatherCallback)) {
            super.onPostExecute(result);
            return;
        }

        final WeatherCallback callback = (WeatherCallback) activity;
        // A null result always comes with error set, because each null-returning path in compute
        // assigns it.
        if (result != null) {
            callback.onLocationLoaded(result);
        } else {
            callback.onLoadError(error);
        }

        super.onPostExecute(result);
    }
}
