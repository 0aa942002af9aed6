/*
 * Renders the 4x3 circular weather widget with its clock into RemoteViews. updateWithOptions draws
 * the following onto one fixed-size bitmap: the temperature and feels-like value, the location,
 * the two side temperatures and parameters, the weather text with wind, and the condition icon.
 * The wind rose is rotated into a second bitmap. Both bitmaps are saved under separate prefixes
 * keyed by widget id; applyBackgroundImage reloads them and onDeleted removes them.
 * updateListWidget also writes the weekday text. updateExtras inflates the layout at the
 * host-reported size to scale the clock texts and their padding.
 */
package com.brivirel.weatherlive.widget.weather;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.data.param.TemperatureParam;
import com.brivirel.weatherlive.data.param.WeatherParam;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.WeatherDbManager;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.data.weather.WidgetConfig;
import com.brivirel.weatherlive.scale.AppComponent;
import com.brivirel.weatherlive.scale.DimenCache;
import com.brivirel.weatherlive.text.TextLayout;
import com.brivirel.weatherlive.time.ServerTimeClock;
import com.brivirel.weatherlive.widget.weather.view.AlertTemperatureView;
import com.brivirel.weatherlive.widget.weather.view.CompactParamsView;
import com.brivirel.weatherlive.widget.weather.view.FitTextLayout;
import com.brivirel.weatherlive.widget.weather.view.LocationTextView;
import com.brivirel.weatherlive.widget.weather.view.ThreeLineTextView;
import com.brivirel.weatherlive.widget.weather.view.TwoLineTextView;
import com.brivirel.weatherlive.widget.weather.view.WeatherParamView;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class WeatherWidgetProvider4x3CircleWithClock extends WeatherWidgetProviderBase {

    /**
     * Prefix of the main content image file; buildImageFileName joins it with the widget id, and
     * getImagePrefix returns it to the base class.
     */
    private static String cacheKeyPrefix = "WeatherWidgetScalable4x3_";
    /**
     * Prefix of the separate wind rose image, so the rose has its own view that updateLayout can
     * fade with the configured alpha.
     */
    private static String roseCacheKeyPrefix = "WeatherWidgetScalable4x3_rose_";

    /**
     * Places the first two temperatures of the user's order above the vertical center and the
     * first two layout params below it, one pair on each side. The left and right entries share
     * one TwoLineTextView and one CompactParamsView that are refilled between draws. Both lists
     * are expected to hold at least two entries.
     */
    private void drawSideParamsAndForecast(Canvas canvas, Context context, CurrentWeather currentWeather, WidgetConfig widgetConfig) {
        UserSettings userSettings = UserSettings.getInstance();
        Resources res = context.getResources();

        WeatherUnit unit = userSettings.getTemperatureUnit();
        float paramMarginBottom = res.getDimension(R.dimen.ws_4x3_c_paramMarginCenter);
        float paramMarginLeft = res.getDimension(R.dimen.ws_4x3_c_paramMarginLeft);

        TemperatureParam[] tempOrder = userSettings.getTemperatureOrder();
        TwoLineTextView twoLineView = new TwoLineTextView(
                res.getDimension(R.dimen.ws_4x3_c_paramTitleTextSize),
                AppComponent.getInstance().regular,
                res.getString(tempOrder[0].shortNameRes),
                res.getDimension(R.dimen.ws_4x3_c_paramValueTextSize),
                AppComponent.getInstance().light,
                tempOrder[0].formatDailyTemperature(unit, currentWeather.getDayWeather())
        );
        // The bottom of the text block sits paramMarginBottom above the center, and the block is
        // centered on a point paramMarginLeft from the left edge; e.g. height 300, margin 10, view
        // height 40 gives y = 150 - 10 - 40 = 100.
        float y = canvas.getHeight() / 2f - paramMarginBottom - twoLineView.getHeight();
        float x = paramMarginLeft - twoLineView.getWidth() / 2f;
        twoLineView.draw(canvas, x, y);

        twoLineView.setTexts(
                res.getString(tempOrder[1].shortNameRes),
                tempOrder[1].formatDailyTemperature(unit, currentWeather.getDayWeather())
        );
        // Mirror of the left position measured from the right edge; width is read again after
        // setTexts because the new texts can change it.
        x = canvas.getWidth() - paramMarginLeft - twoLineView.getWidth() / 2f;
        y = canvas.getHeight() / 2f - paramMarginBottom - twoLineView.getHeight();
        twoLineView.draw(canvas, x, y);

        List<WeatherParam> weatherParams = userSettings.getLayoutParams();
        WeatherLocation weatherLocation = widgetConfig.getWeatherSummary();
        WeatherParamView compactParamsView = new CompactParamsView(context,
                weatherParams.get(0), weatherLocation, currentWeather,
                res.getDimension(R.dimen.ws_4x3_c_paramWidth), 0f);

        // save/restore keeps this translation from shifting the right-hand block and every later
        // draw on the shared canvas.
        canvas.save();
        canvas.translate(paramMarginLeft - compactParamsView.getWidth() / 2f, canvas.getHeight() / 2f
                + paramMarginBottom);
        compactParamsView.draw(canvas);
        canvas.restore();

        // The same view is refilled with the second param; getWidth below is read after this
        // update, so the right block centers on its own width.
        compactParamsView.updateData(
                weatherParams.get(1), weatherLocation, currentWeather
        );

        canvas.save();
        canvas.translate(canvas.getWidth() - paramMarginLeft - compactParamsView.getWidth() / 2f,
                canvas.getHeight() / 2f
                        + paramMarginBottom);
        compactParamsView.draw(canvas);
        canvas.restore();
    }

    @Override
    public void updateSimple(Context context, WidgetConfig widgetConfig, RemoteViews remoteViews) {
        // Shows the loading state without drawing anything: the content image is cleared, the
        // preloader is shown, and the rose alpha is still applied.
        setImageWithFallback((Uri) null, remoteViews, R.id.widgetContent);
        setPlaceholder(true, remoteViews);
        updateLayout(widgetConfig, remoteViews);
    }

    @Override
    public WidgetType getWidgetType() {
        return WidgetType.WEATHER_WIDGET_4X3_CIRCLE_WITH_CLOCK;
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

        // Returns without pushing anything if the host no longer knows this id or no config was
        // saved for it.
        AppWidgetProviderInfo providerInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
        if (providerInfo == null) {
            return;
        }

        //get saved widget configuration
        WeatherDbManager dbManager = WeatherDbManager.getInstance();
        WidgetConfig widgetConfig = dbManager.getWidgetConfig(appWidgetId);
        if (widgetConfig == null) {
            return;
        }

        WidgetType widgetType = widgetConfig.getWidgetType();
        // A fresh RemoteViews from the saved widget type's layout gets only the list/clock updates
        // (including the weekday) before being pushed.
        RemoteViews remoteViews = new RemoteViews(
                context.getPackageName(), widgetType.getlayoutID()
        );
        updateListWidget(context, widgetConfig, remoteViews, newOptions);
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Both images of each id are deleted before the base class cleanup runs.
        for (int appWidgetId : appWidgetIds) {
            deleteWidgetImage(context, buildImageFileName(cacheKeyPrefix, appWidgetId));
            deleteWidgetImage(context, buildImageFileName(roseCacheKeyPrefix, appWidgetId));
        }
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void updateWithOptions(Context context, WidgetConfig widgetConfig, RemoteViews remoteViews, Bundle extras) {
        Resources res = context.getResources();

        // The bitmap always has the designed dimen size, whatever the real widget size is.
        int widgetWidth = res.getDimensionPixelSize(R.dimen.ws_4x3_c_width);
        int widgetHeight = res.getDimensionPixelSize(R.dimen.ws_4x3_c_height);

        Bitmap image = Bitmap.createBitmap(widgetWidth, widgetHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);

        WeatherUtils weatherData = widgetConfig.getWeatherData();
        CurrentWeather currentWeather = weatherData.getCurrentWeather();

        // Later draws paint over earlier ones, so the icon goes last; drawWindRose does not touch
        // this canvas but saves its own image into remoteViews.
        drawTemperature(canvas, context, currentWeather, widgetConfig);
        drawLocation(canvas, context, weatherData.getLocation());
        drawSideParamsAndForecast(canvas, context, currentWeather, widgetConfig);
        drawParams(canvas, context, currentWeather, widgetConfig);
        drawWindRose(context, remoteViews, widgetConfig.getWidgetId(), currentWeather);
        drawIcon(canvas, context, currentWeather);

        setPlaceholder(false, remoteViews);
        updateLayout(widgetConfig, remoteViews);

        // The saved file, not the bitmap, is what the widget shows, so the bitmap is recycled
        // right after saving.
        Uri uri = saveWidgetImage(
                context, image, buildImageFileName(cacheKeyPrefix, widgetConfig.getWidgetId())
        );
        setImageWithFallback(uri, remoteViews, R.id.widgetContent);

        image.recycle();

        // Besides the base list update, this refreshes the weekday text through updateClock.
        updateListWidget(context, widgetConfig, remoteViews, extras);
        setOnClickIntent(context, remoteViews, widgetConfig.getWidgetId(), R.id.widgetContent);
    }

    @Override
    protected String getImagePrefix() {
        return cacheKeyPrefix;
    }

    @Override
    public void applyBackgroundImage(Context context, RemoteViews remoteViews, int appWidgetId) {
        super.applyBackgroundImage(context, remoteViews, appWidgetId);

        // The content is shown only when both saved images exist; if either file is missing, the
        // preloader stays visible.
        Uri imageUri = getWidgetImageUri(context, buildImageFileName(cacheKeyPrefix, appWidgetId));
        Uri roseImageUri = getWidgetImageUri(context, buildImageFileName(roseCacheKeyPrefix, appWidgetId));

        if (imageUri != null && roseImageUri != null) { //have both images
            setPlaceholder(false, remoteViews);
            setImageWithFallback(imageUri, remoteViews, R.id.widgetContent);
            setImageWithFallback(roseImageUri, remoteViews, R.id.widgetWindRose);
        } else { //no image => no updates
            setPlaceholder(true, remoteViews);
        }
    }

    @Override
    protected void setPlaceholder(boolean isLoading, RemoteViews remoteViews) {
        // INVISIBLE keeps the content's space in the layout while loading, and the preloader is
        // GONE once content is shown.
        remoteViews.setViewVisibility(R.id.widgetContent, isLoading ? View.INVISIBLE : View.VISIBLE);
        remoteViews.setViewVisibility(R.id.widgetPreloader, isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateLayout(WidgetConfig widgetConfig, RemoteViews remoteViews) {
        // The configured alpha is applied to the wind rose view.
        remoteViews.setInt(R.id.widgetWindRose, "setAlpha", widgetConfig.getAlphaValue());
    }

    @Override
    protected void drawLocation(Canvas canvas, Context context, WeatherLocation location) {
        Resources res = context.getResources();

        LocationTextView locationTextView = new LocationTextView(
                location,
                res.getDimension(R.dimen.ws_4x3_c_locationTextSize),
                Paint.Align.CENTER,
                AppComponent.getInstance().light,
                res.getDimension(R.dimen.ws_4x3_c_locationWidth)
        );
        // With Align.CENTER, x is the horizontal middle of the canvas; y is a fixed top margin.
        float x = canvas.getWidth() / 2f;
        float y = res.getDimension(R.dimen.ws_4x3_c_locationMarginTop);
        locationTextView.draw(canvas, x, y);
    }

    @Override
    protected void drawTemperature(Canvas canvas, Context context, CurrentWeather currentWeather,
                                   WidgetConfig widgetConfig) {
        Resources res = context.getResources();
        WeatherUnit unit = UserSettings.getInstance().getTemperatureUnit();

        AlertTemperatureView alertTemperatureView = new AlertTemperatureView(
                widgetConfig.getWeatherData(),
                unit, context,
                res.getDimension(R.dimen.ws_4x3_c_tempTextSize)
        );
        // Centers the view: e.g. canvas width 400 and view width 120 give x = 140.
        float x = (canvas.getWidth() - alertTemperatureView.getWidth()) / 2f;
        float y = res.getDimension(R.dimen.ws_4x3_c_tempMarginTop);
        alertTemperatureView.draw(canvas, x, y);

        TwoLineTextView twoLineTextView = new TwoLineTextView(
                res.getDimension(R.dimen.ws_4x3_c_feelsLikeTitleTextSize),
                AppComponent.getInstance().regular,
                res.getString(R.string.feels_like),
                res.getDimension(R.dimen.ws_4x3_c_feelsLikeValueTextSize),
                AppComponent.getInstance().light,
                currentWeather.formatFeelsLike(unit) + "\u00b0"
        );
        x = (canvas.getWidth() - twoLineTextView.getWidth()) / 2f;
        y = res.getDimension(R.dimen.ws_4x3_c_feelsLikeMarginTop);
        twoLineTextView.draw(canvas, x, y);
    }

    @Override
    protected void drawParams(Canvas canvas, Context context, CurrentWeather currentWeather,
                              WidgetConfig widgetConfig) {
        Resources res = context.getResources();
        // With day data, day or night is judged at the server-corrected current time; otherwise
        // the weather's own daytime flag is used. drawIcon uses the same rule, so text and icon
        // agree.
        boolean isDay = currentWeather.hasDayData() ? currentWeather.isDaytimeAt(ServerTimeClock.getCorrectedTimeMillis()) : currentWeather.isDaytime();
        String weatherText = currentWeather.getWeatherText(isDay);
        FitTextLayout fitTextLayout = new FitTextLayout(
                weatherText,
                res.getDimension(R.dimen.ws_4x3_c_weatherTextSize),
                AppComponent.getInstance().regular,
                res.getDimension(R.dimen.ws_4x3_c_weatherWidth)
        );
        fitTextLayout.setAlign(Paint.Align.CENTER);

        float x = canvas.getWidth() / 2f;
        // Both the weather text and the wind block are placed by margins from the bottom edge.
        float y = canvas.getHeight() - res.getDimension(
                R.dimen.ws_4x3_c_weatherMarginBottom);

        fitTextLayout.drawAt(canvas, x, y);

        WeatherUnit windUnit = UserSettings.getInstance().getSpeedUnit();
        // The wind value and the unit symbol are passed separately, giving a title, value and unit
        // block.
        ThreeLineTextView windTextView = new ThreeLineTextView(
                res.getDimension(R.dimen.ws_4x3_c_paramTitleTextSize),
                AppComponent.getInstance().regular,
                context.getString(R.string.wind),
                res.getDimension(R.dimen.ws_4x3_c_paramValueTextSize),
                AppComponent.getInstance().light,
                currentWeather.formatWindSpeed(windUnit),
                windUnit.getSymbol(context)
        );
        x = (canvas.getWidth() - windTextView.getWidth()) / 2f;
        y = canvas.getHeight() - res.getDimension(
                R.dimen.ws_4x3_c_windInfoMarginBottom);
        windTextView.draw(canvas, x, y);
    }

    /**
     * The same dimen as the bitmap width; updateExtras uses it with getWidgetHeight as the
     * designed aspect ratio.
     */
    protected int getWidgetWidth(Resources res) {
        return res.getDimensionPixelSize(R.dimen.ws_4x3_c_width);
    }

    private void updateClock(WidgetConfig widgetConfig, RemoteViews remoteViews) {
        UserSettings userSettings = UserSettings.getInstance();
        // The calendar is built from the config's weather summary, with userSettings.isLocaltime()
        // passed on to calendarOf.
        Calendar clockDate = WeatherLocation.calendarOf(
                widgetConfig.getWeatherSummary(),
                userSettings.isLocaltime());

        DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();
        // getShortWeekdays is indexed directly by DAY_OF_WEEK (1 = Sunday to 7 = Saturday; index 0
        // is unused), so no offset is needed. The name is uppercased in the default locale.
        remoteViews.setTextViewText(R.id.dayOfWeekTextView, dateFormatSymbols
                .getShortWeekdays()[clockDate.get(Calendar.DAY_OF_WEEK)].toUpperCase(Locale.getDefault()));
    }

    @Override
    public void updateListWidget(Context context, WidgetConfig widgetConfig, RemoteViews remoteViews,
                                 Bundle options) {
        // The base update runs first, then the weekday text is written; onAppWidgetOptionsChanged
        // also goes through here.
        super.updateListWidget(context, widgetConfig, remoteViews, options);
        updateClock(widgetConfig, remoteViews);
    }

    private void drawWindRose(Context context, RemoteViews remoteViews, int appWidgetId,
                              CurrentWeather currentWeather) {

        Resources res = context.getResources();
        // The hourly wind direction is used as the rotation angle in degrees; a positive
        // Canvas.rotate turns clockwise.
        float degrees = (float) currentWeather.getHourWindDirection();

        Drawable windRose = res.getDrawable(R.drawable.widget_4x3_circle_rose);
        //assume it's square
        int size = windRose.getIntrinsicWidth();
        Bitmap scaledBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaledBitmap);

        canvas.save();
        // Rotating about the bitmap center turns the rose in place without shifting it.
        canvas.rotate(degrees, size / 2f, size / 2f);
        windRose.setBounds(0, 0, size, size);
        windRose.draw(canvas);
        canvas.restore();

        // Saved under the rose prefix so applyBackgroundImage can restore it and onDeleted can
        // remove it.
        Uri uri = saveWidgetImage(
                context, scaledBitmap, buildImageFileName(roseCacheKeyPrefix, appWidgetId)
        );
        setImageWithFallback(uri, remoteViews, R.id.widgetWindRose);

        scaledBitmap.recycle();
    }

    @Override
    protected void drawIcon(Canvas canvas, Context context, CurrentWeather currentWeather) {
        Resources res = context.getResources();

        int iconWidth = res.getDimensionPixelSize(R.dimen.ws_4x3_c_iconWidth);
        int iconHeight = res.getDimensionPixelSize(R.dimen.ws_4x3_c_iconHeight);
        int iconTop = res.getDimensionPixelSize(R.dimen.ws_4x3_c_iconMarginTop);

        boolean isDay = currentWeather.hasDayData() ? currentWeather.isDaytimeAt(ServerTimeClock.getCorrectedTimeMillis()) : currentWeather.isDaytime();


        Drawable iconDrawable = res.getDrawable(currentWeather.getIconRes(DimenCache.getInstance(), isDay));

        // Integer centering: e.g. canvas 400 and icon 150 give left 125 and right 275.
        int left = (canvas.getWidth() - iconWidth) / 2;
        int right = (canvas.getWidth() + iconWidth) / 2;
        iconDrawable.setBounds(left, iconTop, right, iconTop + iconHeight);
        iconDrawable.draw(canvas);
    }

    /**
     * Pairs with getWidgetWidth to give the designed aspect ratio.
     */
    protected int getWidgetHeight(Resources res) {
        return res.getDimensionPixelSize(R.dimen.ws_4x3_c_height);
    }

    @Override
    protected void updateExtras(Context context, RemoteViews remoteViews, Bundle options) {
        Resources res = context.getResources();

        int widgetWidth = getWidgetWidth(res);
        int widgetHeight = getWidgetHeight(res);
        float widgetRatio = widgetWidth / (float) widgetHeight;

        int minWidth = options.getInt(
                AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int maxWidth = options.getInt(
                AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
        int minHeight = options.getInt(
                AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
        int maxHeight = options.getInt(
                AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);

        // Host sizes are in dp. Portrait uses minWidth × maxHeight and landscape uses maxWidth ×
        // minHeight; both are then converted to pixels.
        int targetWidth = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                ? minWidth : maxWidth;
        int targetHeight = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                ? maxHeight : minHeight;
        float targetWidthPx =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, targetWidth,
                                          res.getDisplayMetrics());
        float targetHeightPx =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, targetHeight,
                                          res.getDisplayMetrics());


        // The layout is inflated offscreen and measured exactly at the target pixel size, so that
        // clock_container's measured height matches the real widget.
        View widgetLayoutView = LayoutInflater.from(context).inflate(getWidgetType().getlayoutID(), null);
        int targetWidthSpec = View.MeasureSpec.makeMeasureSpec((int) targetWidthPx, View.MeasureSpec.EXACTLY);
        int targetHeightSpec = View.MeasureSpec.makeMeasureSpec((int) targetHeightPx, View.MeasureSpec.EXACTLY);
        widgetLayoutView.measure(targetWidthSpec, targetHeightSpec);
        widgetLayoutView.layout(0, 0, 0, 0);

        // scale clock texts to the measured clock container height
        View clockContainer = widgetLayoutView.findViewById(R.id.clock_container);
        // The clock text is 70% of the container height, and the AM/PM and weekday texts are 40%
        // of that; e.g. a container of 100 px gives 70 px and 28 px.
        float clockViewHeight = clockContainer.getMeasuredHeight() * 0.7f;
        remoteViews.setTextViewTextSize(R.id.clockView, TypedValue.COMPLEX_UNIT_PX, clockViewHeight);
        float smallTextSize = 0.4f * clockViewHeight;
        remoteViews.setTextViewTextSize(R.id.amPmClockView, TypedValue.COMPLEX_UNIT_PX, smallTextSize);
        remoteViews.setTextViewTextSize(R.id.dayOfWeekTextView, TypedValue.COMPLEX_UNIT_PX, smallTextSize);

        // resize padding
        double scaleFactor = (targetWidthPx / targetHeightPx) < widgetRatio
                ? (double) (targetWidthPx / (float) widgetWidth)
                : (targetHeightPx / (float) widgetHeight);
        float horPaddingDefault = res.getDimensionPixelSize(R.dimen.ws_4x2_paddingHorizontal);
        final double PADDING_SCALE = 0.35;
        // Scales the 4x2 horizontal padding dimen by the factor and by 0.35, then truncates; e.g.
        // 40 × 0.75 × 0.35 = 10.5 gives 10.
        int horPadding = (int) (horPaddingDefault * scaleFactor * PADDING_SCALE);
        remoteViews.setViewPadding(R.id.dayOfWeekTextView, horPadding, 0, 0, 0);
        // A top padding of 12% of the clock height lowers the AM/PM text; e.g. 70 px gives 8 px.
        remoteViews.setViewPadding(R.id.amPmClockView, horPadding, (int) (clockViewHeight * 0.12f), 0, 0); // there's padding between digital clock top and hours number top
    }
}
