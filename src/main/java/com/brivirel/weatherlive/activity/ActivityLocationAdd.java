/*
 * A dialog screen that finds a location in one of two ways. Typing runs a city search, whose
 * results fill a list through onResult or are replaced by a no-results text. The detect button
 * asks for location permission, and then a location task reports through onLocationLoaded. For a
 * found location, a weather task loads its weather; onWeatherLoaded returns it as this screen's
 * result and closes. Any error from a task opens an error dialog.
 */
package com.brivirel.weatherlive.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.activity.support.DialogActivity;
import com.brivirel.weatherlive.activity.support.LocationsAdapter;
import com.brivirel.weatherlive.analytics.FlurryAnalytics;
import com.brivirel.weatherlive.config.ConfigManager;
import com.brivirel.weatherlive.config.Language;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.location.CompositeLocationProvider;
import com.brivirel.weatherlive.location.GeoIpLocation;
import com.brivirel.weatherlive.search.CitiesLoadTask;
import com.brivirel.weatherlive.search.LocationLoadTask;
import com.brivirel.weatherlive.search.WeatherCallback;
import com.brivirel.weatherlive.search.WeatherLoadTask;

import java.util.List;

/**
 * Adds a location: by a search for a place name, or by detecting where the device is.
 */
public class ActivityLocationAdd extends DialogActivity implements CitiesLoadTask.CitiesCallback, WeatherCallback {

    LocationsAdapter resultsAdapter;
    GeoIpLocation geoIpLocation;
    ConfigManager appSettings;
    String lastQuery;
    boolean analyticsSent;
    boolean inAppScreen;

    private View progressView;
    private View noResultsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_add);
        appSettings = ConfigManager.getInstance();
        // Defaults to true when the caller gives no extra; the value is handed to the weather task
        // for the chosen location.
        inAppScreen = getIntent().getBooleanExtra("inapp_screen", true);
        // Null when the starting intent carries no such extra.
        geoIpLocation = (GeoIpLocation) getIntent().getSerializableExtra("GeoIpLocation");

        progressView = findViewById(R.id.progressBar);
        noResultsView = findViewById(R.id.txtNoResults);
        resultsAdapter = new LocationsAdapter(this);
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(resultsAdapter);
        list.setOnItemClickListener(new LocationItemClickListener(this));
        ((EditText) findViewById(R.id.edtSearch)).addTextChangedListener(new LocationSearchTextWatcher(this));
        // Detection does not start directly; it waits on the location permission request, which
        // reports to the given callback.
        findViewById(R.id.btnDetect).setOnClickListener(
                v -> requestLocationPermission(new ActivityLocationAddCallback(this)));
        // The progress bar stays hidden until a search starts.
        setProgressVisible(false);
    }

    void searchCities(Language language, String query) {
        // Any city search still queued or running is cancelled, so only the newest query keeps the
        // progress bar and the list busy.
        getTaskManager().cancel(CitiesLoadTask.TAG);
        setProgressVisible(true);
        // The task reports back to this activity through onResult or onError.
        getTaskManager().enqueue(new CitiesLoadTask(language, this, query));
    }

    void startLocationDetection() {
        // Loads a location using the composite provider, with 5000 passed to the task; a found
        // location comes back through onLocationLoaded.
        getTaskManager().enqueue(new LocationLoadTask(appSettings.getLocale(), this,
                new CompositeLocationProvider(WeatherApplication.getInstance()), 5000));
    }

    void setProgressVisible(boolean visible) {
        progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void showNoResults() {
        // Old results are cleared so they do not appear next to the no-results text.
        resultsAdapter.clear();
        noResultsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResult(String query, List<WeatherLocation> results) {
        // Results of an older query are dropped.
        if (!query.equals(lastQuery)) {
            return;
        }
        setProgressVisible(false);
        // An empty result list logs the query to analytics before showing the no-results text.
        if (results.isEmpty()) {
            FlurryAnalytics.logLocationSearchNoResult(query);
            showNoResults();
        } else {
            // Hides a no-results text left over from an earlier search.
            noResultsView.setVisibility(View.GONE);
            resultsAdapter.setItems(results);
        }
    }

    @Override
    public void onError(String query, Exception e) {
        setProgressVisible(false);
        createErrorDialog(e);
    }

    @Override
    public void onLocationLoaded(WeatherLocation location) {
        // A null location means nothing was found; no weather is loaded, and the screen stays
        // open.
        if (location != null) {
            // The weather task reports through onWeatherLoaded or onLoadError.
            getTaskManager().enqueue(new WeatherLoadTask(this, location, inAppScreen));
        }
    }

    @Override
    public void onWeatherLoaded(WeatherUtils data) {
        // the caller (the widget configuration) reads the chosen place's weather under "id"
        setResult(Activity.RESULT_OK, new Intent().putExtra("id", data));
        // Closing delivers the result set above to the screen that started this one.
        finish();
    }

    @Override
    public void onLoadError(Throwable e) {
        createErrorDialog(e);
    }
}
