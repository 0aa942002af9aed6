package com.brivirel.weatherlive.search;

import com.brivirel.weatherlive.activity.support.DialogActivity;
import com.brivirel.weatherlive.config.Language;
import com.brivirel.weatherlive.data.weather.WeatherLocation;

import java.util.List;

/**
 * Searches the locations matching a query.
 */
public class CitiesLoadTask extends BackgroundTask<Void, Void, List<WeatherLocation>> {
    /**
     * The interface Cities callback.
     */
    public interface CitiesCallback {
        /**
         * On result.
         *
         * @param query   the query
         * @param results the results
         */
        void onResult(String query, List<WeatherLocation> results);

        /**
         * On error.
         *
         * @param query the query
         * @param e     the e
         */
        void onError(String query, Exception e);
    }

    /**
     * The constant TAG.
     */
    public static final String TAG = "c";

    /**
     * Holds the search language and query used by findLocations; query is also echoed back to the
     * callback.
     */
    private Language search;
    private String query;
    private Exception exception;

    /**
     * Instantiates a new cities load task.
     *
     * @param search   the search
     * @param activity the activity
     * @param query    the query
     */
    public CitiesLoadTask(Language search, DialogActivity activity, String query) {
        super(TAG, activity);
        this.search = search;
        this.query = query;
    }

    /**
     * {@inheritDoc}
     */

    @Override
    protected List<WeatherLocation> compute() {
        try {
            return WeatherLocation.findLocations(search, query);
        } catch (Exception e) {
            // A failure is signalled by a null result, with the cause kept for onError.
            exception = e;
            return null;
        }
    }

    /**
     * {@inheritDoc}
     */

    @Override
    protected void onPostExecute(List<WeatherLocation> result) {
        final DialogActivity activity = getActivity();
        // A cancelled task delivers nothing, but super still runs so the task is released.
        if (activity == null || isCancelled()) {
            super.onPostExecute(result);
            return;
        }

        if (!(activity instanceof CitiesCallback)) {
            super.onPostExecute(result);
            return;
        }

        final CitiesCallback callback = (CitiesCallback) activity;
        // An empty list counts as success and goes to onResult.
        if (result != null) {
            callback.onResult(query, result);
        } else {
            callback.onError(query, exception);
        }

        super.onPostExecute(result);
    }
}
