/*
 * Adds an hourly forecast image below the base forecast widget content. After the base update, and
 * only when hourly data exists, an HourlyForecastView is drawn into one bitmap, saved under this
 * class's prefix and shown in widgetForecastContent. Without hourly data, the image is cleared.
 * The placeholder, default height and background alpha extend the base behavior with the forecast
 * area.
 */
package com.brivirel.weatherlive.widget.weather;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.data.weather.WidgetConfig;
import com.brivirel.weatherlive.widget.weather.view.HourlyForecastView;

public class WeatherWidgetProvider4x3ForecastShort extends ForecastWidgetProvider {

    /**
     * Forecast image prefix; returned by getForecastImagePrefix and deleted per widget id in
     * onDeleted.
     */
    private static String cacheKeyPrefix = "WeatherWidgetScalable4x3ForecastShort_";

    @Override
    protected void setPlaceholder(boolean isLoading, RemoteViews remoteViews) {
        super.setPlaceholder(isLoading, remoteViews);
        // While loading, the forecast content is also hidden, keeping its space.
        remoteViews.setViewVisibility(R.id.widgetForecastContent, isLoading ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public WidgetType getWidgetType() {
        return WidgetType.WEATHER_WIDGET_4X3_FORECAST_SHORT;
    }

    @Override
    protected String getForecastImagePrefix() {
        return cacheKeyPrefix;
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int appWidgetId: appWidgetIds) {
            deleteWidgetImage(context, buildImageFileName(cacheKeyPrefix, appWidgetId));
        }
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void updateWithOptions(Context context, WidgetConfig widgetConfig, RemoteViews remoteViews, Bundle extras) {
        super.updateWithOptions(context, widgetConfig, remoteViews, extras);

        //no forecast image without hourly data
        WeatherUtils weatherData = widgetConfig.getWeatherData();
        boolean hourly = WeatherUtils.hasHours(weatherData);
        // Only hourly data matters here; missing daily data does not stop drawing.
        if (!hourly) {
            setImageWithFallback((Uri) null, remoteViews, R.id.widgetForecastContent);
            return;
        }

        //draw images
        Resources res = context.getResources();

        //one image for all sub views
        int width = res.getDimensionPixelSize(R.dimen.ws_4x2_width);
        // The bitmap width comes from the 4x2 width dimen and its height from the fs height dimen.
        int height = res.getDimensionPixelSize(R.dimen.ws_4x3_fs_height);
        float hourPadding = (float) res.getDimensionPixelSize(R.dimen.ws_4x4_ff_paddingHorizontal);

        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);

        // The hourly view is inset by hourPadding on each side and translated right by one
        // padding.
        HourlyForecastView hourlyForecast = new HourlyForecastView(
                context, widgetConfig, width - hourPadding * 2f,
                res.getDimension(R.dimen.ws_4x3_fs_hourHeight)
        );
        canvas.save();
        canvas.translate(hourPadding, 0f);
        hourlyForecast.draw(canvas);
        canvas.restore();

        //Save bitmap
        Uri uri = saveWidgetImage(
                context, image, buildImageFileName(cacheKeyPrefix, widgetConfig.getWidgetId())
        );
        setImageWithFallback(uri, remoteViews, R.id.widgetForecastContent);

        // Recycled once the image has been saved; the view only gets the Uri.
        image.recycle();

        setOnClickIntent(context, remoteViews, widgetConfig.getWidgetId(), R.id.widgetForecastContent);
    }

    @Override
    protected int getDefaultHeight(Resources res) {
        // The default height grows by the forecast area's height.
        return super.getDefaultHeight(res) + res.getDimensionPixelSize(R.dimen.ws_4x3_fs_height);
    }


    @Override
    public void updateLayout(WidgetConfig widgetConfig, RemoteViews remoteViews) {
        super.updateLayout(widgetConfig, remoteViews);

        //apply to forecast background
        remoteViews.setInt(R.id.widgetForecastBackground, "setAlpha", widgetConfig.getAlphaValue());
    }
}
