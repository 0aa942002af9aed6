/*
 * A 4x2 provider subclass whose two update overrides only forward to the superclass, so the type
 * it reports is the one behaviour of its own.
 */
package com.brivirel.weatherlive.widget.weather;

import android.content.Context;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.brivirel.weatherlive.data.weather.WidgetConfig;

/**
 * Text-only 3x2 weather widget, filled the same way as the 4x2 widget.
 */
public class WeatherWidgetProvider3x2TextOnly extends WeatherWidgetProvider4x2 {

    @Override
    public WidgetType getWidgetType() {
        // This type links the provider to its 3x2 text-only layout and provider XML in WidgetType.
        return WidgetType.WEATHER_WIDGET_3X2_TEXTONLY;
    }

    @Override
    public void updateWithOptions(Context context, WidgetConfig widgetConfig, RemoteViews views, Bundle options) {
        super.updateWithOptions(context, widgetConfig, views, options);
    }

    @Override
    public void updateSimple(Context context, WidgetConfig widgetConfig, RemoteViews views) {
        super.updateSimple(context, widgetConfig, views);
    }
}
