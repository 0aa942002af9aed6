package com.brivirel.weatherlive.widget.weather;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.widget.RemoteViews;

import com.brivirel.weatherlive.config.ALog;
import com.brivirel.weatherlive.data.weather.LocationData;
import com.brivirel.weatherlive.data.weather.ModelWeather;
import com.brivirel.weatherlive.widget.weather.data.WidgetConfig;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * This service is for updating widgets with stored weather data.
 */
public class WeatherUpdateService extends IntentService
{

    /**
     * extra key to identify type of widget what need to update
     */
    static final String EXTRA_WIDGET_TYPE = "widget_type";

    /**
     * extra key to identify feed id what need to update
     */
    static final String EXTRA_FEED_ID = "feed_id";

    /**
     * extra key to identify widget id what need to update
     */
    static final String EXTRA_WIDGET_ID = "widget_id";

    /**
     * update action
     */
    static final String ACTION_UPDATE = "com.brivirel.weatherlive.widget.weather.UPDATE";

    /**
     * action to make widget update
     */
    static final String ACTION_UPDATE_WEATHER_WIDGETS = "com.brivirel.weatherlive.widget.ACTION_UPDATE_WEATHER_WIDGETS";

    /**
     * default tag for debug
     */
    private static final String TAG = WeatherUpdateService.class.getSimpleName();

    public WeatherUpdateService()
    {
        // IntentService handles requests one at a time on a worker thread, so widget updates never
        // overlap.
        super(WeatherUpdateService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(final Intent intent)
    {
        ALog.d(TAG, "onReceive() ... " + intent.getAction());
        try
        {
            // Elapsed realtime is used for timing because it is not affected by wall-clock
            // changes.
            final long currentMillisStartTime = SystemClock.elapsedRealtime();
            final WidgetType widgetType;
            if (intent.hasExtra(EXTRA_WIDGET_TYPE))
            {
                widgetType = WidgetType.fromInt(intent.getIntExtra(EXTRA_WIDGET_TYPE, WidgetType.WEATHER_WIDGET_ALL.toInt()));
            }
            else
            {
                widgetType = WidgetType.WEATHER_WIDGET_ALL;
            }

            // update only the widgets showing the given feed
            if (intent.hasExtra(EXTRA_FEED_ID))
            {
                final long feedId = intent.getLongExtra(EXTRA_FEED_ID, -1L);
                updateWidgets(this, feedId);
            }
               else if (intent.hasExtra(EXTRA_WIDGET_ID))
            {
                final int widgetId = intent.getIntExtra(EXTRA_WIDGET_ID, -1);
                updateWidgets(this, widgetId);

            }
            else
            {
                // update widget because someone asks for update widget
                updateWidgets(this, widgetType);

                ALog.i(TAG, "<<< Update widget " + (SystemClock.elapsedRealtime() - currentMillisStartTime) + " millis.");
            }
        }
        catch (Exception aEx)
        {
            // Any failure schedules a full redraw in 10 seconds instead of leaving the widget
            // stale.
            Log.e(TAG, "onHandleIntent(): " + aEx.getMessage(), aEx);
            // schedule a retry
            requestUpdate(WeatherUpdateService.this, Constants.TIME_UPDATE_IOERROR_RETRAIN);
        }
    }

    /**
     * Perform updating widget with specific id
     *
     * @param context        to receive stuff
     * @param aWidgetId id of the widget to update
     */
    private void updateWidgets(Context context, int aWidgetId)
    {
        ModelWeather mModelWeather = ModelWeather.single();
        // An unknown widget id yields no config and nothing is drawn.
        final WidgetConfig aWidgetConfig = ModelWeather.single().getWidgetConfig(aWidgetId);
        if (aWidgetConfig != null)
        {
            final List<WidgetConfig> mList = new ArrayList<>(1);
            mList.add(aWidgetConfig);
            internalUpdate(context, mList, mModelWeather);
        }
    }

    /**
     * Perform updating widget with specific feed id
     *
     * @param context        to receive stuff
     * @param aLocationFeed feed id of the widgets to update
     */
    private void updateWidgets(Context context, long aLocationFeed)
    {
        ModelWeather mModelWeather = ModelWeather.single();
        final List<WidgetConfig> mList = mModelWeather.getWidgetConfigsWithFeeds(aLocationFeed);
        // A null or empty list means no widget shows this feed, so nothing is drawn.
        if (mList != null && mList.size() != 0)
        {
            internalUpdate(context, mList, mModelWeather);
        }
    }

    /**
     * Perform updating widgets
     *
     * @param context        to receive stuff
     */
    private void updateWidgets(Context context, WidgetType widgetType)
    {
        ModelWeather mModelWeather = ModelWeather.single();
        final List<WidgetConfig> mList = mModelWeather.getWidgetConfigs(widgetType);
        if (mList != null && mList.size() != 0)
        {
            internalUpdate(context, mList, mModelWeather);
        }
    }

    private void internalUpdate(Context context, List<WidgetConfig> mList, ModelWeather mModelWeather)
    {
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        for (WidgetConfig widget : mList)
        {
            final long localTimeStart = SystemClock.elapsedRealtime();
            // calculate the type
            WidgetType mWidgetType = widget.getWidgetType();

            // A fresh RemoteViews per widget keeps one widget's settings from leaking into
            // another.
            final RemoteViews rview = new RemoteViews(context.getPackageName(), mWidgetType.getlayoutID());
            BaseWidgetProvider baseWidgetProvider;

            // get an actual provider for widget
            AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(widget.getWidgetId());
            // The stored config is removed, but this pass still goes on to draw the widget.
            if (info == null)
            {
                // widget is deleted but still stored
                mModelWeather.deleteWidgets(new int[]
                        {widget.getWidgetId()});
            }

            try
            {
                // The provider type must have a public no-argument constructor; if it cannot be
                // built, this widget is skipped and the rest are still drawn.
                Constructor<?> con = mWidgetType.getComponent().getConstructor();
                baseWidgetProvider = (BaseWidgetProvider)con.newInstance();
            }
            catch (Exception ex)
            {
                continue;
            }

            long feed = widget.getLocationFeed();
            // A feed of -1 means no location is assigned, so the waiting message is shown.
            if (feed == -1L)
            {
                // The no-data path is given a null config, so fillWidgetNoData overrides must not
                // read it.
                baseWidgetProvider.fillWidgetNoData(context, null, appWidgetManager, widget.getWidgetId(), rview);
            }
            else
            {
                LocationData mLocationData = mModelWeather.getLocationByFeedId(feed, ModelWeather.DataFillPolicy.FULL_FORECAST);
                // Location data that exists but has no weather is treated the same as no data.
                if (mLocationData != null && mLocationData.haveWeatherData())
                {
                    baseWidgetProvider.invalidateWidget(context, widget, mLocationData, appWidgetManager, widget.getWidgetId(), rview);
                }
                else
                {
                    baseWidgetProvider.fillWidgetNoData(context, null, appWidgetManager, widget.getWidgetId(), rview);
                }
            }

            ALog.i(TAG, "invalidating widgetId " + widget.getWidgetId() + " (" + (SystemClock.elapsedRealtime() - localTimeStart) + " millis.)");
        }
    }

    /**
     * Request update of widgets of all types
     *
     * @param context    to perform updates
     */
    public static void requestUpdate(Context context)
    {
        requestUpdate(context, WidgetType.WEATHER_WIDGET_ALL);
    }

    /**
     * Request update widgets of specific type
     *
     * @param context    to perform updates
     * @param widgetType if type is equal to {@link WidgetType#WEATHER_WIDGET_ALL} then was updated all types
     */
    public static void requestUpdate(Context context, WidgetType widgetType)
    {
        final Intent sIntent = new Intent(context, WeatherUpdateService.class);
        // The type is always sent, so onHandleIntent never falls back to WEATHER_WIDGET_ALL for
        // these requests.
        sIntent.putExtra(EXTRA_WIDGET_TYPE, widgetType.toInt());
        context.startService(sIntent);
    }

    /**
     * Request update single widget id
     *
     * @param context     to get info for update
     * @param widgetId id of widget what need to update
     */
    public static void requestUpdateFoWidgetId(Context context, int widgetId)
    {
        final Intent sIntent = new Intent(context, WeatherUpdateService.class);
        sIntent.putExtra(EXTRA_WIDGET_ID, widgetId);
        context.startService(sIntent);
    }

    /**
     * Request update single feed
     *
     * @param context     to get info for update
     * @param aLocationFeed id of feed which need to update
     */
    public static void requestUpdateFoFeed(Context context, long aLocationFeed)
    {
        final Intent sIntent = new Intent(context, WeatherUpdateService.class);
        sIntent.putExtra(EXTRA_FEED_ID, aLocationFeed);
        context.startService(sIntent);
    }

    /**
     * Send message to update any widget after specific time
     *
     * @param inMillis request for update in milliseconds
     */
    public static void requestUpdate(Context context, long inMillis)
    {
        final AlarmManager alarms = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        final Intent active = new Intent(ACTION_UPDATE_WEATHER_WIDGETS);

        // cancel an already pending broadcast before creating the new one
        int flag = PendingIntent.FLAG_CANCEL_CURRENT;

        PendingIntent sender = PendingIntent.getBroadcast(context, 0, active, flag);
        // RTC alarms do not wake the device; the update fires at the next wake after the delay.
        alarms.set(AlarmManager.RTC, System.currentTimeMillis() + inMillis, sender);
    }
}
