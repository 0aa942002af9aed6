/*
 * Process-wide singleton that triggers widget refreshes. It requests a refresh by broadcasting
 * APPWIDGET_UPDATE to each widget's provider class, one broadcast per stored config. Refreshes
 * repeat through a single unique WorkManager job named "WidgetInvalidateWorker", which
 * WidgetInvalidateWorker re-enqueues after each run. Providers start the chain when enabled and
 * cancel it once no widgets or tracking remain.
 */
package com.brivirel.weatherlive.widget.weather.manager;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.brivirel.weatherlive.data.weather.WeatherDbManager;
import com.brivirel.weatherlive.data.weather.WidgetConfig;
import com.brivirel.weatherlive.widget.weather.WidgetType;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class WidgetManager {

    private static final long REFRESH_INTERVAL_MS = TimeUnit.HOURS.toMillis(1);

    private static WidgetManager instance;

    private WidgetManager() {

    }

    /**
     * Created lazily on first use; the class lock keeps two threads from both building it.
     */
    public static WidgetManager getInstance() {
        if (instance == null) {
            synchronized (WidgetManager.class) {
                if (instance == null) {
                    instance = new WidgetManager();
                }
            }
        }
        return instance;
    }

    private void cancelWork() {
        // Uses the same unique name as scheduleInvalidation, so it cancels the pending refresh
        // run.
        WorkManager.getInstance().cancelUniqueWork("WidgetInvalidateWorker");
    }

    public void updateAllWidgets(Context context) {
        // WEATHER_WIDGET_ALL is passed as the type filter; getWidgetConfigsOfType decides which
        // configs it selects.
        updateWidgetsByType(context, WidgetType.WEATHER_WIDGET_ALL);
    }

    public void cancelWorkIfNoWidgets() {
        if (!WeatherDbManager.getInstance().hasWidgetsOrTracking()) {
            cancelWork();
        }
    }

    public void updateWidgetsByType(Context context, WidgetType type) {
        List<WidgetConfig> widgets = WeatherDbManager.getInstance().getWidgetConfigsOfType(type);
        sendUpdateBroadcasts(context, widgets);
    }

    public void updateWidgetById(Context context, long widgetId) {
        List<WidgetConfig> widgets = WeatherDbManager.getInstance().getWidgetConfigs(widgetId);
        sendUpdateBroadcasts(context, widgets);
    }

    private void sendUpdateBroadcasts(Context context, List<WidgetConfig> widgets) {
        for (int i = 0; i < widgets.size(); i++) {
            WidgetConfig widget = widgets.get(i);
            final WidgetType size = widget.getWidgetType();
            // The intent targets the provider class of the widget's type and carries a one-element
            // id array, so that provider's onUpdate handles just this widget.
            Intent intent = new Intent(context.getApplicationContext(), size.getComponent());
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{ widget.getWidgetId() });
            context.sendBroadcast(intent);
        }
    }

    public void scheduleInvalidation(long timeMs) {
        OneTimeWorkRequest.Builder invalidate = new OneTimeWorkRequest.Builder(WidgetInvalidateWorker.class)
                .setInitialDelay(timeMs, TimeUnit.MILLISECONDS);
        // REPLACE drops any pending run under the same name, so at most one refresh is ever
        // scheduled.
        WorkManager.getInstance().enqueueUniqueWork("WidgetInvalidateWorker", ExistingWorkPolicy.REPLACE, invalidate.build());
    }

    public void scheduleNextInvalidation() {
        final long time = System.currentTimeMillis();
        // Delays until the next whole hour counted from the epoch. At 37 minutes 30 seconds past,
        // the remainder is 2,250,000 ms and the delay is 1,350,000 ms; exactly on the hour, the
        // delay is a full hour.
        scheduleInvalidation(REFRESH_INTERVAL_MS - time % REFRESH_INTERVAL_MS);
    }
}
