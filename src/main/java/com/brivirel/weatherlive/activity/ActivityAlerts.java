/*
 * Shows the active location's weather alerts in a list. It reads the stored current weather for
 * the active location and loads that location's alerts into a warnings adapter. If no weather is
 * stored, the screen closes at once.
 */
package com.brivirel.weatherlive.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.activity.support.BaseActivity;
import com.brivirel.weatherlive.activity.support.WarningsAdapter;
import com.brivirel.weatherlive.analytics.AnalyticsImpl;
import com.brivirel.weatherlive.data.weather.LocationWeather;
import com.brivirel.weatherlive.data.weather.WeatherDbManager;
import com.brivirel.weatherlive.data.weather.WeatherUtils;

import javax.inject.Inject;

/**
 * Lists the weather alerts of the active location.
 */
public class ActivityAlerts extends BaseActivity {

    @Inject
    AnalyticsImpl analytics;

    /**
     * Opens the screen with no extras; everything shown is read from the store in onCreate.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivityAlerts.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the injected analytics field through the app component before anything else in
        // onCreate runs.
        WeatherApplication.getInstance().getAppComponent().inject(this);
        setContentView(R.layout.activity_alerts);
        setTitle(R.string.warnings_title);

        // Only the current-weather record is read; it supplies both the location shown and the id
        // used to look up alerts.
        LocationWeather weather = WeatherDbManager.getInstance().getActiveLocationWeather(WeatherUtils.ForecastType.CURRENT_WEATHER);
        // Without stored weather there is nothing to list.
        if (weather == null) {
            finish();
            return;
        }
        WarningsAdapter adapter = new WarningsAdapter(this, weather.getLocation());
        // Alerts are fetched by the location id of that weather record, so they match the location
        // passed to the adapter.
        adapter.setWarnings(WeatherDbManager.getInstance().getAlerts(weather.getLocationId()));
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
    }
}
