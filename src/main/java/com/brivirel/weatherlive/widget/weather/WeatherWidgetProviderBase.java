/*
 * Shared list-and-clock rendering for 4x2 widget providers. updateListWidget binds the list view
 * to a remote adapter service whose intent carries the widget id. When the resize options carry a
 * nonzero minimum width and height, it shows both clocks and lets the subclass add extras. It then
 * always sets the clock formats and time zone. Subclasses must supply updateExtras.
 */
package com.brivirel.weatherlive.widget.weather;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.data.weather.WidgetConfig;
import com.brivirel.weatherlive.widget.weather.view.InvalidateWidgetService;

import java.util.TimeZone;

/**
 * Base widget class with a list and a clock.
 */
public abstract class WeatherWidgetProviderBase extends WeatherWidgetProvider4x2
{
    private boolean hasMinSize( Bundle newOptions )
    {
        // True only when the options exist and both minimums are nonzero; a missing key reads as
        // 0, so a bundle holding only a width returns false.
        return newOptions != null && newOptions.getInt( AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 0 ) != 0 && newOptions.getInt( AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 0 ) != 0;
    }

    private void updateClock( WidgetConfig widgetConfig, RemoteViews remoteViews )
    {
        final UserSettings userSettings = UserSettings.getInstance();
        // Each clock gets the same pattern for both its 12- and 24-hour formats, so the app
        // setting decides the style whatever the system setting is.
        if ( userSettings.isTimeFormat24() )
        {
            remoteViews.setCharSequence( R.id.clockView, "setFormat12Hour", "HH:mm" );
            remoteViews.setCharSequence( R.id.clockView, "setFormat24Hour", "HH:mm" );
            // An empty format in 24-hour mode makes the AM/PM view show nothing.
            remoteViews.setCharSequence( R.id.amPmClockView, "setFormat12Hour", "" );
            remoteViews.setCharSequence( R.id.amPmClockView, "setFormat24Hour", "" );
        }
        else
        {
            remoteViews.setCharSequence( R.id.clockView, "setFormat12Hour", "hh:mm" );
            remoteViews.setCharSequence( R.id.clockView, "setFormat24Hour", "hh:mm" );
            // "aa" renders the AM/PM marker beside the hh:mm clock.
            remoteViews.setCharSequence( R.id.amPmClockView, "setFormat12Hour", "aa" );
            remoteViews.setCharSequence( R.id.amPmClockView, "setFormat24Hour", "aa" );
        }

        // Both clocks get the same zone, chosen by timeZoneOf from the weather summary and the
        // local-time setting, and passed to the views as its ID string.
        TimeZone timeZone = WeatherLocation.timeZoneOf( widgetConfig.getWeatherSummary(), userSettings.isLocaltime() );
        remoteViews.setString( R.id.clockView, "setTimeZone", timeZone.getID() );
        remoteViews.setString( R.id.amPmClockView, "setTimeZone", timeZone.getID() );
    }

    protected abstract void updateExtras( Context context, RemoteViews remoteViews, Bundle newOptions );

    protected void updateListWidget( Context context, WidgetConfig widgetConfig, RemoteViews remoteViews, Bundle newOptions )
    {

        Intent listServiceIntent = new Intent( context, InvalidateWidgetService.class );
        listServiceIntent.putExtra( AppWidgetManager.EXTRA_APPWIDGET_ID, widgetConfig.getWidgetId() );
        remoteViews.setRemoteAdapter( R.id.lvList, listServiceIntent );

        boolean hasMinSize = hasMinSize( newOptions );
        // Without size options, clock visibility and extras stay as the layout already has them.
        if ( hasMinSize )
        {
            showClock( remoteViews );
            updateExtras( context, remoteViews, newOptions );
        }
        // This runs even without size options, so format and zone are refreshed on every update.
        updateClock( widgetConfig, remoteViews );
    }

    private void showClock( RemoteViews remoteViews )
    {
        remoteViews.setViewVisibility( R.id.clockView, View.VISIBLE );
        remoteViews.setViewVisibility( R.id.amPmClockView, View.VISIBLE );
    }
}
