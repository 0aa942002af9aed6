/*
 * Draws the one-by-one weather widget: updateWithOptions renders temperature and weather icon into
 * a square bitmap, saves it as an image file named per widget and shows it, while updateSimple
 * shows the preloader. setPlaceholder switches between loading and content views, updateLayout
 * applies the chosen background alpha, and onDeleted removes each deleted widget's saved image.
 */
package com.brivirel.weatherlive.widget.weather;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.data.weather.WidgetConfig;
import com.brivirel.weatherlive.scale.DimenCache;
import com.brivirel.weatherlive.time.ServerTimeClock;
import com.brivirel.weatherlive.widget.weather.view.AlertTemperatureView;

public class WeatherWidgetProvider1x1 extends BaseWidgetProvider
{

	/**
	 * Combined with the widget id to name each widget's saved image, so saving and deleting must
	 * use the same prefix.
	 */
	private static String idPrefix = "WeatherWidgetScalable1x1_";

	@Override
	protected String getImagePrefix()
	{
		return idPrefix;
	}

	@Override
	public WidgetType getWidgetType()
	{
		return WidgetType.WEATHER_WIDGET_1X1;
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds)
	{
		for (int widgetId : appWidgetIds)
		{
			// Each removed widget's image file is deleted before the parent's own cleanup.
			deleteWidgetImage(context, buildImageFileName(idPrefix, widgetId));
		}

		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void updateSimple(Context context, WidgetConfig widgetConfig, RemoteViews remoteViews)
	{
		// Shows the preloader background and hides content, then still applies the chosen opacity.
		setPlaceholder(true, remoteViews);
		updateLayout(widgetConfig, remoteViews);
	}

	@Override
	public void updateWithOptions(Context context, WidgetConfig widgetConfig, RemoteViews remoteViews, Bundle appWidgetOptions)
	{
		// get current settings
		UserSettings settings = UserSettings.getInstance();
		Resources res = context.getResources();
		int widgetSize = res.getDimensionPixelSize(R.dimen.ws_1x1_size);
		int tempMarginTop = res.getDimensionPixelSize(R.dimen.ws_1x1_upperHeight);

		// Square canvas of the configured widget size, in ARGB so transparent areas stay
		// transparent.
		Bitmap bitmap = Bitmap.createBitmap(widgetSize, widgetSize, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		WeatherUtils weatherToShow = widgetConfig.getWeatherData();
		CurrentWeather currentWeather = weatherToShow.getCurrentWeather();
		WeatherUnit tempunit = settings.getTemperatureUnit();

		AlertTemperatureView t = new AlertTemperatureView(weatherToShow, tempunit, context, res.getDimension(R.dimen.ws_1x1_tempTextSize));
		// Centers the temperature horizontally, e.g. a 100 px canvas and 40 px text give x = 30.
		float tX = (canvas.getWidth() - t.getWidth()) / 2.f;
		// Centers the temperature in the area below the top margin, e.g. size 100, margin 20,
		// height 30 give 20 + (100 - 20 - 30) / 2 = 45.
		float tY = tempMarginTop + ((widgetSize - tempMarginTop - t.getHeight()) / 2.f);
		t.draw(canvas, tX, tY);

		// Drawn after the temperature, so the icon lies on top where the two overlap.
		drawWeatherIcon(canvas, context, currentWeather);

		// apply changes
		setPlaceholder(false, remoteViews);
		updateLayout(widgetConfig, remoteViews);
		// The bitmap is saved to a file and shown through it, with a fallback chosen by
		// setImageWithFallback.
		setImageWithFallback(saveWidgetImage(context, bitmap, buildImageFileName(idPrefix, widgetConfig.getWidgetId())), remoteViews, R.id.widgetContent);

		// The image is already written out at this point, so the bitmap's memory can be freed.
		bitmap.recycle();

		setOnClickIntent(context, remoteViews, widgetConfig.getWidgetId(), R.id.widgetContent);
	}

	@Override
	protected void setPlaceholder(boolean isLoading, RemoteViews remoteViews)
	{
		// The same background view takes a preloader drawable while loading and the normal
		// background otherwise.
		remoteViews.setImageViewResource(R.id.widgetBackground,
				isLoading ? R.drawable.widget_1x1_preloader_bg : R.drawable.widget_1x1_bg);
		remoteViews.setViewVisibility(R.id.widgetContent, isLoading ? View.INVISIBLE : View.VISIBLE);
		remoteViews.setViewVisibility(R.id.widgetPreloader, isLoading ? View.VISIBLE : View.GONE);
	}

	@Override
	public void updateLayout(WidgetConfig widgetConfig, RemoteViews remoteViews)
	{
		// Applies the stored opacity to the background only, leaving the drawn content opaque.
		remoteViews.setInt(R.id.widgetBackground, "setAlpha", widgetConfig.getAlphaValue());
	}

	private void drawWeatherIcon(Canvas canvas, Context context, CurrentWeather currentWeather)
	{
		// draw image
		Resources res = context.getResources();
		int iconMarginTop = res.getDimensionPixelSize(R.dimen.ws_1x1_iconMarginTop);
		int iconWidth = res.getDimensionPixelSize(R.dimen.ws_1x1_iconWidth);
		int iconHeight = res.getDimensionPixelSize(R.dimen.ws_1x1_iconHeight);
		// Centers the icon horizontally on the canvas.
		int iconMarginLeft = (canvas.getWidth() - iconWidth) / 2;

		boolean daylight;
		// With day data the corrected server time decides day or night; otherwise the weather's
		// own daytime flag is used.
		if (currentWeather.hasDayData())
		{
			long now = ServerTimeClock.getCorrectedTimeMillis();
			daylight = currentWeather.isDaytimeAt(now);
		}
		else
		{
			daylight = currentWeather.isDaytime();
		}

		Drawable weatherIcon = res.getDrawable(currentWeather.getIconRes(DimenCache.getInstance(), daylight));
		weatherIcon.setBounds(iconMarginLeft, iconMarginTop, iconMarginLeft + iconWidth, iconMarginTop + iconHeight);
		weatherIcon.draw(canvas);
	}
}
