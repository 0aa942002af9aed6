/*
 * Loads weather data for one WeatherLocation through WeatherDbManager.updateLocation. When save is
 * set it adds the result to the stored locations and sends one of two WeatherDataUpdater
 * broadcasts. onPostExecute reports success or a WrappedException to the activity if it implements
 * WeatherCallback. It then calls ActivityActions.onTaskCompleted and releases the task through
 * BackgroundTask. Runs under tag "a".
 */
package com.brivirel.weatherlive.search;

import timber.log.Timber;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.activity.support.ActivityActions;
import com.brivirel.weatherlive.activity.support.DialogActivity;
import com.brivirel.weatherlive.data.exception.DataException;
import com.brivirel.weatherlive.data.exception.NoDataException;
import com.brivirel.weatherlive.data.exception.WrappedException;
import com.brivirel.weatherlive.data.weather.WeatherDbManager;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.net.WeatherDataUpdater;

/**
 * Loads the weather data of a location, optionally storing it.
 */
public class WeatherLoadTask extends ActivityTask<Void, Void, WeatherUtils> {
    /**
     * The constant TAG.
     */
    public static final String TAG = "a";
    private WeatherLocation query;
    private boolean save;
    /**
     * Set on every path of compute that returns null.
     */
    private Throwable error;

    /**
     * Instantiates a new weather load task.
     *
     * @param activity the activity
     * @param query    the query
     * @param save     the save
     */
    public WeatherLoadTask(final DialogActivity activity, final WeatherLocation query, final boolean save) {
        // Defaults to showing the progress dialog.
        this(activity, query, save, true);
    }

    public WeatherLoadTask(DialogActivity activity, final WeatherLocation query, final boolean save, boolean showDialog) {
        // 10005 is the id of the progress dialog
        super(10005, TAG, activity, showDialog, null);
        this.query = query;
        this.save = save;
    }

    /**
     * {@inheritDoc}
     */

    @Override
    protected WeatherUtils compute() {
        try {
            final WeatherDbManager manager = WeatherDbManager.getInstance();
            final WeatherUtils result = manager.updateLocation(query);

            // On save the location is added to the user's list.
            // Whether it is then the first in the list picks which broadcast is sent.
            if (save) {
                manager.addLocation(result);
                if (manager.hasLocationFor(result)) {
                    WeatherDataUpdater.broadcastFirstLocationUpdated(
                            WeatherApplication.getInstance(), result.getLocationId());
                } else {
                    WeatherDataUpdater.broadcastLocationUpdated(
                            WeatherApplication.getInstance(), result.getLocationId());
                }
            }

            return result;
        } catch (OutOfMemoryError e) {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch. It is
            // logged, a collection is requested and it is reported as NoDataException.
            Timber.e(e, e.getMessage());
            System.gc();
            error = new NoDataException();
            return null;
        } catch (DataException e) {
            Timber.e(e, e.getMessage());
            error = e;
            return null;
        } catch (Exception e) {
            Timber.e(e, e.getMessage());
            error = new NoDataException();
            return null;
        }
    }

    /**
     * {@inheritDoc}
     */

    @Override
    protected void onPostExecute(final WeatherUtils result) {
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
        if (result != null) {
            callback.onWeatherLoaded(result);
        } else {
            // The error is wrapped in WrappedException, whereas LocationLoadTask passes its raw
            // error.
            callback.onLoadError(new WrappedException(error));
        }

        // Runs after both success and error, but only when the activity implements
        // WeatherCallback.
        ActivityActions.onTaskCompleted(activity);

        super.onPostExecute(result);
    }
}
