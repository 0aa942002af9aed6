/*
 * Save button handler for the widget configuration activity. Without a location it shows an error
 * and saves nothing. Otherwise it persists the config, reports analytics, refreshes widgets of the
 * same type, may request a data refresh, returns RESULT_OK with the widget id, schedules an
 * invalidation and closes the activity.
 */
package com.brivirel.weatherlive.widget.weather;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.analytics.AdjustAnalytics;
import com.brivirel.weatherlive.analytics.FlurryAnalytics;
import com.brivirel.weatherlive.data.error.MissingLocationError;
import com.brivirel.weatherlive.net.WeatherDataUpdater;
import com.brivirel.weatherlive.widget.weather.manager.WidgetManager;

import java.util.concurrent.TimeUnit;

class SaveClickListener implements View.OnClickListener
{
    final ActivityWeatherWidgetConfiguration configuration;

    SaveClickListener( ActivityWeatherWidgetConfiguration configuration )
    {
        this.configuration = configuration;
    }

    @Override
    public void onClick( View view )
    {
        // The early return leaves the activity open with only an error dialog, so no config,
        // result or analytics are written.
        if ( !configuration.widgetConfig.hasLocation() )
        {
            configuration.createErrorDialog( new MissingLocationError() );
            return;
        }

        // The config is stored before the widgets of this type are updated further down.
        configuration.weatherManager.saveWidgetConfig( configuration.widgetConfig );
        configuration.analytics4.trackWidgetInstalled( configuration.widgetConfig.getWidgetType().name() );
        AdjustAnalytics.getInstance().trackWidgetAdded();

		/* Notify widget manager about widget changes */
        WidgetManager.getInstance().updateWidgetsByType( WeatherApplication.getInstance(), configuration.widgetConfig.getWidgetType() );

		/* Notify weather data updater about new important location */
        if ( configuration.widgetConfig.isEnabled() && !configuration.widgetConfig.getWeatherSummary().isAutoLocation() )
        {
			/* Request important refresh to get weather data for new widget. */
            WeatherDataUpdater.requestImportantRefresh();
        }

        Intent result = new Intent();
        // The widget host reads the widget id from this extra, and RESULT_OK confirms that the
        // widget should be kept.
        result.putExtra( AppWidgetManager.EXTRA_APPWIDGET_ID, configuration.widgetConfig.getWidgetId() );
        configuration.setResult( Activity.RESULT_OK, result );

        FlurryAnalytics.logWidgetAdded( configuration.widgetConfig.getWidgetType().name() );

        // TimeUnit turns 3 seconds into 3000 ms for a delayed invalidation of widgets.
        WidgetManager.getInstance().scheduleInvalidation( TimeUnit.SECONDS.toMillis( 3 ) );

        // finish comes after setResult so that the result is delivered when the activity closes.
        configuration.finish();
    }
}
