/*
 * Renders the 2x1 weather widget into an off-screen ARGB bitmap and hands that image to the
 * RemoteViews. updateSimple only shows the loading placeholder. updateWithOptions draws the
 * temperature view in the upper band, two user-ordered daily temperatures side by side in the
 * lower band and the condition icon at the top right. It then turns the placeholder off, saves the
 * bitmap and points widgetContent at it. The image file name is built from idPrefix and the widget
 * id both when saving and in onDeleted, so the two stay matched.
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

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.param.TemperatureParam;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.data.weather.WidgetConfig;
import com.brivirel.weatherlive.time.ServerTimeClock;
import com.brivirel.weatherlive.scale.AppComponent;
import com.brivirel.weatherlive.scale.DimenCache;
import com.brivirel.weatherlive.widget.weather.view.AlertTemperatureView;
import com.brivirel.weatherlive.widget.weather.view.TwoLineTextView;

public class WeatherWidgetProvider2x1 extends BaseWidgetProvider {

    /**
     * Prefix for this provider's image file names, returned by getImagePrefix and combined with
     * the widget id when saving and deleting.
     */
    private static String idPrefix = "WeatherWidgetScalable2x1_";

    @Override
    protected String getImagePrefix() {
        return idPrefix;
    }

    @Override
    public WidgetType getWidgetType() {
        return WidgetType.WEATHER_WIDGET_2X1;
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Removes each widget's saved image before the superclass handles the deletion.
        for (int nId : appWidgetIds) {
            deleteWidgetImage(context, buildImageFileName(idPrefix, nId));
        }
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void updateSimple(Context context, final WidgetConfig widgetConfig, RemoteViews widgetView) {
        // No drawing happens on this path: the preloader is shown, the content is hidden, and only
        // the background alpha is applied.
        setPlaceholder(true, widgetView);
        updateLayout(widgetConfig, widgetView);
    }

    @Override
    public void updateWithOptions(Context context, WidgetConfig widgetConfig, RemoteViews widgetView, Bundle wSize) {
        UserSettings userSettings = UserSettings.getInstance();
        Resources res = context.getResources();

        int width = res.getDimensionPixelSize(R.dimen.ws_2x1_width);
        int height = res.getDimensionPixelSize(R.dimen.ws_2x1_height);
        int upperHeight = res.getDimensionPixelSize(R.dimen.ws_2x1_upperHeight);
        // The lower band is whatever the upper band leaves, e.g. a 100 px height with a 60 px
        // upper band gives 40 px.
        int lowerHeight = height - upperHeight;

        Bitmap bmBuffered = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmBuffered);

        WeatherUtils data = widgetConfig.getWeatherData();
        CurrentWeather currentW = data.getCurrentWeather();

        WeatherUnit tUnit = userSettings.getTemperatureUnit();

        AppComponent appComponent = AppComponent.getInstance();

        final AlertTemperatureView alertTempText = new AlertTemperatureView(data, tUnit, context,
                res.getDimension(R.dimen.ws_2x1_tempTextSize));
        // The temperature sits at the left margin and is centred vertically in the upper band: a
        // 60 px band and a 40 px tall view put it at y = 10.
        alertTempText.draw(canvas, res.getDimension(R.dimen.ws_2x1_tempMarginLeft),
                (upperHeight - alertTempText.getHeight()) / 2.0f);

        float colWidth = width / 2.0f;

        // Only the first two entries of the user's temperature order are drawn, so the array needs
        // at least two.
        TemperatureParam[] params = userSettings.getTemperatureOrder();
        // One view is reused for both columns; setTexts later swaps in the second parameter's
        // title and value.
        final TwoLineTextView minMaxVal1 = new TwoLineTextView(res.getDimension(R.dimen.ws_2x1_minMaxTempTitleTextSize),
                appComponent.regular,
                res.getString(params[0].shortNameRes),
                res.getDimension(R.dimen.ws_2x1_minMaxTempTextSize),
                appComponent.bold,
                params[0].formatDailyTemperature(tUnit, currentW.getDayWeather()));

        canvas.save();
        // Moves the origin to the top of the vertically centred lower row so both columns draw at
        // y = 0; the restore below undoes it before the icon is placed in plain bitmap
        // coordinates.
        canvas.translate(0, upperHeight + (lowerHeight - minMaxVal1.getHeight()) / 2.0f);
        // Centres the view in the left column, e.g. a 150 px column and a 70 px wide view give x =
        // 40; the right column adds colWidth to the same formula.
        minMaxVal1.draw(canvas, (colWidth - minMaxVal1.getWidth()) / 2.0f, 0.0f);

        minMaxVal1.setTexts(res.getString(params[1].shortNameRes),
                params[1].formatDailyTemperature(tUnit, currentW.getDayWeather()));

        minMaxVal1.draw(canvas, colWidth + (colWidth - minMaxVal1.getWidth()) / 2.0f, 0.0f);

        canvas.restore();

        drawIcon(canvas, context, currentW);

        // The placeholder is turned off and the background alpha re-applied only after the bitmap
        // is fully drawn.
        setPlaceholder(false, widgetView);
        updateLayout(widgetConfig, widgetView);
        String strFileName = buildImageFileName(idPrefix, widgetConfig.getWidgetId());
        // The bitmap is recycled only after saveWidgetImage has written it, and the returned Uri
        // goes to setImageWithFallback for the content view.
        Uri bmOriginal = saveWidgetImage(context, bmBuffered, strFileName);
        setImageWithFallback(bmOriginal, widgetView, R.id.widgetContent);
        bmBuffered.recycle();
        setOnClickIntent(context, widgetView, widgetConfig.getWidgetId(), R.id.widgetContent);
    }

    @Override
    protected void setPlaceholder(boolean isLoading, RemoteViews widgetView) {
        // Loading swaps in the preloader background, keeps widgetContent in the layout but
        // invisible, and shows the preloader; the loaded state reverses this and removes the
        // preloader with GONE.
        widgetView.setImageViewResource(R.id.widgetBackground,
                isLoading ? R.drawable.widget_2x1_preloader_bg : R.drawable.widget_2x1_bg);
        widgetView.setViewVisibility(R.id.widgetContent, isLoading ? View.INVISIBLE : View.VISIBLE);
        widgetView.setViewVisibility(R.id.widgetPreloader, isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateLayout(WidgetConfig widgetConfig, RemoteViews widgetView) {
        // Background transparency comes from the stored config and is applied by calling the
        // view's setAlpha method by name.
        widgetView.setInt(R.id.widgetBackground, "setAlpha", widgetConfig.getAlphaValue());
    }

    private void drawIcon(Canvas canvas, Context context, CurrentWeather currentW) {
        Resources res = context.getResources();
        int iconWidth = res.getDimensionPixelSize(R.dimen.ws_2x1_iconWidth);
        int iconHeight = res.getDimensionPixelSize(R.dimen.ws_2x1_iconHeight);
        int marginTop = res.getDimensionPixelSize(R.dimen.ws_2x1_iconMarginTop);
        int marginRight = res.getDimensionPixelSize(R.dimen.ws_2x1_iconMarginRight);

        boolean dayTime;

        // With day data, day or night is evaluated at the server-corrected current time; otherwise
        // the weather's own daytime flag decides which icon is used.
        if (currentW.hasDayData()) {
            dayTime = currentW.isDaytimeAt(ServerTimeClock.getCorrectedTimeMillis());
        } else {
            dayTime = currentW.isDaytime();
        }
        int iconId = currentW.getIconRes(DimenCache.getInstance(), dayTime);
        Drawable iconDrawable = res.getDrawable(iconId);

        // Right-aligns the icon below marginTop: on a 300 px canvas with a 60 px icon and a 10 px
        // right margin it spans x 230 to 290.
        iconDrawable.setBounds(canvas.getWidth() - iconWidth - marginRight, marginTop,
                canvas.getWidth() - marginRight, marginTop + iconHeight);
        iconDrawable.draw(canvas);
    }
}
