/*
 * Renders the 4x2 weather widget into an off-screen bitmap sized from dimension resources and sets
 * it as the widget's content image. updateWithOptions calls four drawing helpers in turn.
 * drawTemperature draws the temperature, condition text and feels-like line. drawLocation draws
 * the centred place name. drawIcon draws the centred condition icon at the top. drawParams draws
 * four weather parameters flanking a wind compass at the bottom. Each helper saves and restores
 * the canvas itself, so each starts from untranslated bitmap coordinates. The image file is named
 * from idPrefix and the widget id both when saving and in onDeleted.
 */
package com.brivirel.weatherlive.widget.weather;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.param.WeatherParam;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.data.weather.WidgetConfig;
import com.brivirel.weatherlive.time.ServerTimeClock;
import com.brivirel.weatherlive.scale.AppComponent;
import com.brivirel.weatherlive.scale.DimenCache;
import com.brivirel.weatherlive.widget.weather.view.AlertTemperatureView;
import com.brivirel.weatherlive.widget.weather.view.CompassView;
import com.brivirel.weatherlive.widget.weather.view.FeelsLikeView;
import com.brivirel.weatherlive.widget.weather.view.LocationTextView;
import com.brivirel.weatherlive.widget.weather.view.ShrinkTextView;
import com.brivirel.weatherlive.widget.weather.view.WeatherParamView;

import java.util.List;

/**
 * Widget provider to handle 4x2 widget
 */
public class WeatherWidgetProvider4x2 extends BaseWidgetProvider {

    /**
     * Prefix for this provider's image files; used when saving, when deleting in onDeleted, and
     * returned by getImagePrefix.
     */
    private static String idPrefix = "WeatherWidgetScalable4x2_";

    @Override
    protected String getImagePrefix() {
        return idPrefix;
    }

    @Override
    public WidgetType getWidgetType() {
        return WidgetType.WEATHER_WIDGET_4X2;
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Deletes each removed widget's image before delegating to the superclass.
        for (int nId : appWidgetIds) {
            deleteWidgetImage(context, buildImageFileName(idPrefix, nId));
        }
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void updateSimple(Context context, final WidgetConfig widgetConfig, RemoteViews widgetView) {
        // Shows only the loading placeholder with the configured alpha; no bitmap is drawn on this
        // path.
        setPlaceholder(true, widgetView);
        updateLayout(widgetConfig, widgetView);
    }

    @Override
    public void updateWithOptions(Context context, WidgetConfig widgetConfig, RemoteViews widgetView, Bundle wSize) {
        Resources res = context.getResources();

        // The bitmap size comes from dimension resources, so every coordinate computed by the
        // helpers is in this fixed pixel layout.
        Bitmap bmBuffered = Bitmap.createBitmap(res.
                getDimensionPixelSize(R.dimen.ws_4x2_width),
                res.getDimensionPixelSize(R.dimen.ws_4x2_height),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmBuffered);

        WeatherUtils data = widgetConfig.getWeatherData();
        CurrentWeather currentW = data.getCurrentWeather();

        drawTemperature(canvas, context, currentW, widgetConfig);
        drawLocation(canvas, context, data.getLocation());
        drawIcon(canvas, context, currentW);
        drawParams(canvas, context, currentW, widgetConfig);

        // Placeholder off and alpha re-applied only once the image is complete.
        setPlaceholder(false, widgetView);
        updateLayout(widgetConfig, widgetView);

        String strFileName = buildImageFileName(idPrefix, widgetConfig.getWidgetId());
        Uri bmOriginal = saveWidgetImage(context, bmBuffered, strFileName);
        setImageWithFallback(bmOriginal, widgetView, R.id.widgetContent);
        // Recycled only after saveWidgetImage has written the pixels out.
        bmBuffered.recycle();
        setOnClickIntent(context, widgetView, widgetConfig.getWidgetId(), R.id.widgetContent);
    }

    @Override
    protected void setPlaceholder(boolean isLoading, RemoteViews widgetView) {
        // Loading swaps in the preloader background and hides the content while keeping its space;
        // the loaded state restores the normal background and removes the preloader.
        widgetView.setImageViewResource(R.id.widgetBackground,
                isLoading ? R.drawable.widget_4x2_preloader_bg : R.drawable.widget_4x2_bg);
        widgetView.setViewVisibility(R.id.widgetContent, isLoading ? View.INVISIBLE : View.VISIBLE);
        widgetView.setViewVisibility(R.id.widgetPreloader, isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateLayout(WidgetConfig widgetConfig, RemoteViews widgetView) {
        widgetView.setInt(R.id.widgetBackground, "setAlpha", widgetConfig.getAlphaValue());
    }

    protected void drawIcon(Canvas canvas, Context context, CurrentWeather currentW) {
        Resources res = context.getResources();
        int iconWidth = res.getDimensionPixelSize(R.dimen.ws_4x2_iconWidth);
        int iconHeight = res.getDimensionPixelSize(R.dimen.ws_4x2_iconHeight);

        boolean dayTime;

        // With day data, day or night is evaluated at the server-corrected current time; otherwise
        // the weather's own daytime flag is used.
        if (currentW.hasDayData()) {
            dayTime = currentW.isDaytimeAt(ServerTimeClock.getCorrectedTimeMillis());
        } else {
            dayTime = currentW.isDaytime();
        }
        int iconId = currentW.getIconRes(DimenCache.getInstance(), dayTime);
        Drawable iconDrawable = res.getDrawable(iconId);

        // Centres the icon horizontally at the top edge: a 400 px canvas and a 100 px icon give
        // bounds from x 150 to 250.
        iconDrawable.setBounds((canvas.getWidth() - iconWidth) / 2, 0, (canvas.getWidth() + iconWidth) / 2, iconHeight);
        iconDrawable.draw(canvas);
    }

    protected void drawLocation(Canvas canvas, Context context, WeatherLocation location) {
        Resources res = context.getResources();
        float margin = res.getDimensionPixelSize(R.dimen.ws_4x2_paddingHorizontal);
        float locationMarginTop = res.getDimension(R.dimen.ws_4x2_locationMarginTop);
        float locationHeight = res.getDimension(R.dimen.ws_4x2_locationHeight);

        // The text is centre-aligned and its width is limited to the canvas width minus the
        // horizontal padding on both sides.
        LocationTextView locationText = new LocationTextView(location,
                res.getDimension(R.dimen.ws_4x2_locationTextSize),
                Paint.Align.CENTER,
                AppComponent.getInstance().bold,
                canvas.getWidth() - margin * 2.0f);
        // x is the canvas centre because of the CENTER alignment; y centres the text inside the
        // location band that starts at locationMarginTop.
        locationText.draw(canvas,
                canvas.getWidth() / 2.0f,
                locationMarginTop + (locationHeight - locationText.getHeight()) / 2.0f);
    }

    protected void drawTemperature(Canvas canvas, Context context, CurrentWeather currentW, WidgetConfig widgetConfig) {
        Resources res = context.getResources();
        float upperHeight = res.getDimensionPixelSize(R.dimen.ws_4x2_upperHeight);
        float tempRectTop = res.getDimensionPixelSize(R.dimen.ws_4x2_marginTop);
        float leftMargin = res.getDimensionPixelSize(R.dimen.ws_4x2_paddingHorizontal);

        UserSettings units = UserSettings.getInstance();
        WeatherUnit tUnit = units.getTemperatureUnit();

        // Records the starting save level so the final restoreToCount unwinds both the outer
        // translate and the feels-like translate in one call.
        int save = canvas.getSaveCount();
        canvas.save();
        // All y values below are relative to this top margin.
        canvas.translate(0, tempRectTop);

        final AlertTemperatureView alertTempText = new AlertTemperatureView(widgetConfig.getWeatherData(), tUnit,
                context, res.getDimension(R.dimen.ws_4x2_tempTextSize));

        alertTempText.draw(canvas, leftMargin,
                (upperHeight - alertTempText.getHeight()) / 2.0f);

        int weatherTextWidth = res.getDimensionPixelSize(R.dimen.ws_4x2_weatherWidth);
        ShrinkTextView shrinkText = new ShrinkTextView(weatherTextWidth, upperHeight,
                res.getDimensionPixelSize(R.dimen.ws_4x2_weatherTextSize),
                AppComponent.getInstance().regular,
                currentW);
        canvas.save();
        // Right-aligns the condition text: its left edge is the canvas width minus the margin
        // minus the measured text width, centred vertically in the upper band; this nested save is
        // restored right after drawing.
        canvas.translate(canvas.getWidth() - leftMargin - shrinkText.getTextWidth(),
                (upperHeight - shrinkText.getTextHeight()) / 2);
        shrinkText.draw(canvas);
        canvas.restore();

        // The feels-like line may use the full width between the two horizontal margins.
        final FeelsLikeView feelsLikeText = new FeelsLikeView(currentW, tUnit, context,
                res.getDimension(R.dimen.ws_4x2_minMaxTempTitleTextSize),
                res.getDimension(R.dimen.ws_4x2_minMaxTempTextSize),
                canvas.getWidth() - leftMargin * 2.0f);
        canvas.save();
        // Places the feels-like line just below the upper band, centred within a band of
        // minMaxTempHeight.
        canvas.translate(leftMargin, upperHeight +
                (res.getDimension(R.dimen.ws_4x2_minMaxTempHeight) - feelsLikeText.getHeight()) / 2.0f);
        feelsLikeText.draw(canvas);
        canvas.restoreToCount(save);
    }

    protected void drawParams(Canvas canvas, Context context, CurrentWeather currentW, WidgetConfig widgetConfig) {
        UserSettings userSettings = UserSettings.getInstance();
        Resources res = context.getResources();
        float horizontalPadding = res.getDimension(R.dimen.ws_4x2_paddingHorizontal);
        float layoutMarginBottom = res.getDimension(R.dimen.ws_4x2_paramsMarginBottom);
        float layoutWidth = res.getDimension(R.dimen.ws_4x2_paramsWidth);
        float layoutHeight = res.getDimension(R.dimen.ws_4x2_paramsHeight);

        // Four entries are read from this list, so it needs at least four parameters.
        List<WeatherParam> params = userSettings.getLayoutParams();

        WeatherLocation summary = widgetConfig.getWeatherSummary();

        // A single view is reused for all four cells, with updateData switching its parameter
        // before each draw.
        WeatherParamView layoutValue = new WeatherParamView(context,
                params.get(0),
                summary,
                currentW,
                layoutWidth,
                layoutHeight);
        int save = canvas.getSaveCount();
        canvas.save();
        // Origin of the first cell: the row's bottom sits layoutMarginBottom above the canvas
        // bottom, and the view is centred vertically within the row height.
        canvas.translate(horizontalPadding,
                canvas.getHeight() - layoutMarginBottom - layoutHeight +
                        (layoutHeight - layoutValue.getHeight()) / 2.0f);

        layoutValue.draw(canvas);

        layoutValue.updateData(params.get(1), summary, currentW);

        // The second cell is drawn one layoutWidth to the right; the following restore returns the
        // origin to the first cell.
        canvas.save();
        canvas.translate(layoutWidth, 0.0f);
        layoutValue.draw(canvas);

        layoutValue.updateData(params.get(2), summary, currentW);

        canvas.restore();
        // Jumps to the right-hand pair so the last cell ends at the right padding: with a 400 px
        // width, 10 px padding and 80 px cells, the cells start at x 10, 90, 230 and 310, leaving
        // the middle free for the compass.
        canvas.translate(canvas.getWidth() - layoutWidth * 2.0f - horizontalPadding * 2.0f, 0.0f);
        layoutValue.draw(canvas);

        layoutValue.updateData(params.get(3), summary, currentW);

        canvas.translate(layoutWidth, 0.0f);
        layoutValue.draw(canvas);
        // Back to the untranslated canvas before placing the compass.
        canvas.restoreToCount(save);

        float pointerSize = res.getDimension(R.dimen.ws_4x2_windPointerSize);
        float pointerMarginBottom = res.getDimension(R.dimen.ws_4x2_windPointerMarginBottom);

        // The compass gets the wind speed formatted in the user's speed unit, that unit's symbol,
        // and the hourly wind direction as its angle.
        final CompassView compassView = new CompassView(context, pointerSize,
                currentW.formatWindSpeed(userSettings.getSpeedUnit()),
                res.getDimension(R.dimen.ws_4x2_windPointerValueTextSize),
                AppComponent.getInstance().bold,
                userSettings.getSpeedUnit().getSymbol(context), res.getDimension(R.dimen.ws_4x2_windPointerUnitTextSize),
                AppComponent.getInstance().regular,
                (float) currentW.getHourWindDirection());
        canvas.save();
        // Centres the compass horizontally (integer halving of the width) and places it
        // pointerSize plus its bottom margin above the canvas bottom.
        canvas.translate(canvas.getWidth() / 2, canvas.getHeight() - pointerSize - pointerMarginBottom);
        compassView.draw(canvas);
        canvas.restore();
    }
}
