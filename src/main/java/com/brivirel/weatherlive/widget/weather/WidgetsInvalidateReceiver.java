package com.brivirel.weatherlive.widget.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.data.weather.WeatherDbManager;
import com.brivirel.weatherlive.net.WeatherDataUpdater;
import com.brivirel.weatherlive.widget.weather.manager.WidgetManager;

/**
 * Invalidate widgets on this events
 */
public class WidgetsInvalidateReceiver extends BroadcastReceiver
{
    /**
     * Locale change, user unlock, data invalidation and location-list changes refresh every
     * widget. A single-location update refreshes only that location's widget, and only when
     * hasWidgetsForLocation returns true. Any other action also refreshes all widgets.
     */
    @Override
    public void onReceive( Context context, Intent intent )
    {
        String action = intent.getAction();

        if ( "com.brivirel.weatherlive.action.APP_LOCALE_CHANGED".equals( action ) || Intent.ACTION_USER_PRESENT.equals( action ) || "com.brivirel.weatherlive.time.INVALIDATE_DATA".equals( action )
                || WeatherDataUpdater.ACTION_LOCATIONS_UPDATED.equals( action ) )
        {
            WidgetManager.getInstance().updateAllWidgets( WeatherApplication.getInstance() );
        }
        else if ( WeatherDataUpdater.ACTION_FIRST_LOCATION_UPDATED.equals( action ) || WeatherDataUpdater.ACTION_LOCATION_UPDATED.equals( action ) )
        {
            // Defaults to -1 when the extra is absent.
            long locationId = intent.getLongExtra( WeatherDataUpdater.EXTRA_LOCATION_DATABASE_ID, -1 );
            if ( WeatherDbManager.getInstance().hasWidgetsForLocation( locationId ) )
            {
                WidgetManager.getInstance().updateWidgetById( context, locationId );
            }
        }
        else
        {
            WidgetManager.getInstance().updateAllWidgets( context );
        }
    }
}
