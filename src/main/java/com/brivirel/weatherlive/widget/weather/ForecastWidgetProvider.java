/*
 * Extends the clock widget provider with a second background image for the forecast area. The main
 * image is applied first, then one named with the forecast prefix.
 */
package com.brivirel.weatherlive.widget.weather;

import android.content.Context;
import android.net.Uri;
import android.widget.RemoteViews;

import com.brivirel.weatherlive.R;

public abstract class ForecastWidgetProvider extends WeatherWidgetProvider4x2WithClock {

    protected abstract String getForecastImagePrefix();

    @Override
    public void applyBackgroundImage(Context context, RemoteViews views, int appWidgetId) {
        super.applyBackgroundImage(context, views, appWidgetId);

        String filename = buildImageFileName(getForecastImagePrefix(), appWidgetId);
        Uri imageUri = getWidgetImageUri(context, filename);

        // The placeholder state set for the main image is overwritten here, so it ends up
        // reflecting only the forecast image.
        if (imageUri == null) {
            setPlaceholder(true, views);
        } else {
            setPlaceholder(false, views);
            setImageWithFallback(imageUri, views, R.id.widgetForecastContent);
        }
    }
}
