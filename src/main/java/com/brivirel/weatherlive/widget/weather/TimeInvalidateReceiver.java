/*
 * Reacts to a broadcast by re-arming clock updates for every clock-bearing widget type that has at
 * least one placed instance. It then asks WeatherUpdateService to refresh the 4x2 with-clock
 * widget type, after the clocks have been rescheduled.
 */
package com.brivirel.weatherlive.widget.weather;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.brivirel.weatherlive.config.ALog;

public class TimeInvalidateReceiver extends BroadcastReceiver {
    private static final String TAG = TimeInvalidateReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        ALog.i(TAG, "time changed (" + intent + ")");

        rescheduleClockUpdateForPresentedWidgets(context);
        WeatherUpdateService.requestUpdate(context, BaseWidgetProvider.WidgetType.WEATHER_WIDGET_4X2_WITH_CLOCK);
    }

    private void rescheduleClockUpdateForPresentedWidgets(Context context) {
        AppWidgetManager aWidgetManager = AppWidgetManager.getInstance(context);
        BaseWidgetProvider.WidgetType widgetTypeArray[] = BaseWidgetProvider.WidgetType.values();
        // Every WidgetType value is checked, and only those whose hasClock returns true go
        // further.
        for (BaseWidgetProvider.WidgetType widgetType : widgetTypeArray) {
            ALog.d(TAG, "widgetType = " + widgetType + ", hasClock = " + widgetType.hasClock());
            if (widgetType.hasClock()) {
                ComponentName cname = new ComponentName(context, widgetType.getWidgetProviderClass());
                // Types with no widget instances on the home screen are skipped, so no clock
                // update is scheduled for them.
                if (aWidgetManager.getAppWidgetIds(cname).length > 0) {
                    BaseClockWidgetProvider.scheduleClockUpdate(context, widgetType);
                }
            }
        }
    }
}
