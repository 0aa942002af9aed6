package com.brivirel.weatherlive.activity;

import com.brivirel.weatherlive.activity.support.DialogActivity;
import com.brivirel.weatherlive.activity.support.SelectLocationAdapter;
import com.brivirel.weatherlive.data.weather.WeatherDbManager;

/**
 * Base of the stored-locations screen: the data it edits and the remove dialog's callback.
 */
public abstract class ActivityLocationSelectBase extends DialogActivity {

    /**
     * The shared store is fetched once when the activity is constructed.
     */
    protected final WeatherDbManager dataSession = WeatherDbManager.getInstance();

    /**
     * What the remove dialog's buttons act on.
     */
    public static class LocationSelectCallback {
        final ActivityLocationSelectBase activity;
        final SelectLocationAdapter adapter;

        public LocationSelectCallback(ActivityLocationSelectBase activity, SelectLocationAdapter adapter) {
            this.activity = activity;
            this.adapter = adapter;
        }

        void onDialogClosed() {
            // The list is redrawn whichever button closed the dialog.
            adapter.notifyDataSetChanged();
        }
    }
}
