/*
 * Renders the 4x2 widget variant that also carries a clock. The bitmap, at 4x2 width and the clock
 * variant's height, gets the temperature, icon, date, location and parameters, while the clock
 * itself lives in RemoteViews text views sized by updateExtras. updateSimple shows the placeholder
 * and hides both clock views. updateWithOptions draws and saves the image, then calls
 * updateListWidget with the size bundle. onAppWidgetOptionsChanged rebuilds fresh RemoteViews from
 * the stored config and runs updateListWidget with the new options. Image files use idPrefix2 plus
 * the widget id for both saving and deletion.
 */
package com.brivirel.weatherlive.widget.weather;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.text.DateTextView;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.WeatherDbManager;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.data.weather.WidgetConfig;
import com.brivirel.weatherlive.scale.AppComponent;
import com.brivirel.weatherlive.widget.weather.view.LocationTextView;

public class WeatherWidgetProvider4x2WithClock extends WeatherWidgetProviderBase {

    /**
     * Prefix of this variant's image files, returned by getImagePrefix and used when saving and in
     * onDeleted.
     */
    private static String idPrefix2 = "WeatherWidgetScalable4x2WithClock_";

    @Override
    public void updateSimple(Context context, WidgetConfig widgetConfig, RemoteViews widgetView) {
        setPlaceholder(true, widgetView);
        updateLayout(widgetConfig, widgetView);
        // Both the clock and its AM/PM view are hidden while loading.
        setClockVisibility(widgetView, View.GONE);

    }

    @Override
    public WidgetType getWidgetType() {
        return WidgetType.WEATHER_WIDGET_4X2_WITH_CLOCK;
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId,
                                          Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // Stops when the id no longer has provider info or no stored config exists, since there is
        // nothing to redraw.
        if (appWidgetManager.getAppWidgetInfo(appWidgetId) == null) {
            return;
        }
        WidgetConfig widgetConfig = WeatherDbManager.getInstance().getWidgetConfig(appWidgetId);
        if (widgetConfig == null) {
            return;
        }

        // A new RemoteViews built from the config's layout replaces the whole widget in
        // updateAppWidget, so this update has to set everything the layout shows.
        RemoteViews widgetView = new RemoteViews(context.getPackageName(), widgetConfig.getWidgetType().getlayoutID());

        updateListWidget(context, widgetConfig, widgetView, newOptions);

        appWidgetManager.updateAppWidget(appWidgetId, widgetView);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Deletes each removed widget's image before delegating to the superclass.
        for (int nId : appWidgetIds) {
            deleteWidgetImage(context, buildImageFileName(idPrefix2, nId));
        }
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void updateWithOptions(Context context, WidgetConfig widgetConfig, RemoteViews widgetView, Bundle wSize) {
        Resources res = context.getResources();


        // The bitmap uses the 4x2 width but the clock variant's height, the same pair returned by
        // getDefaultWidth and getDefaultHeight.
        Bitmap bmBuffered = Bitmap.createBitmap(res.
                getDimensionPixelSize(R.dimen.ws_4x2_width),
                res.getDimensionPixelSize(R.dimen.ws_4x2_wc_height),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmBuffered);

        WeatherUtils data = widgetConfig.getWeatherData();
        CurrentWeather currentW = data.getCurrentWeather();

        drawTemperature(canvas, context, currentW, widgetConfig);
        drawIcon(canvas, context, currentW);
        drawDate(canvas, context, widgetConfig);
        drawLocation(canvas, context, data.getLocation());
        drawParams(canvas, context, currentW, widgetConfig);

        setPlaceholder(false, widgetView);
        updateLayout(widgetConfig, widgetView);

        String strFileName = buildImageFileName(idPrefix2, widgetConfig.getWidgetId());
        Uri bmOriginal = saveWidgetImage(context, bmBuffered, strFileName);
        setImageWithFallback(bmOriginal, widgetView, R.id.widgetContent);
        bmBuffered.recycle();
        // Runs after the content image is set, passing the size bundle along.
        updateListWidget(context, widgetConfig, widgetView, wSize);

        setOnClickIntent(context, widgetView, widgetConfig.getWidgetId(), R.id.widgetContent);
    }

    @Override
    protected String getImagePrefix() {
        return idPrefix2;
    }

    @Override
    protected void setPlaceholder(boolean isLoading, RemoteViews widgetView) {
        // The background drawable is left as it is here; only the content and preloader visibility
        // switch.
        widgetView.setViewVisibility(R.id.widgetContent, isLoading ? View.INVISIBLE : View.VISIBLE);
        widgetView.setViewVisibility(R.id.widgetPreloader, isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateLayout(WidgetConfig widgetConfig, RemoteViews widgetView) {
        widgetView.setInt(R.id.widgetBackground, "setAlpha", widgetConfig.getAlphaValue());
    }

    @Override
    protected void drawLocation(Canvas canvas, Context context, WeatherLocation location) {
        Resources res = context.getResources();
        // The location is right-aligned on the right padding edge with its top at marginTop, and
        // its width is capped by wc_locationWidth.
        float margin = res.getDimensionPixelSize(R.dimen.ws_4x2_paddingHorizontal);
        float marginTop = res.getDimension(R.dimen.ws_4x2_wc_locationMarginTop);

        LocationTextView locationText = new LocationTextView(location,
                res.getDimension(R.dimen.ws_4x2_wc_locationTextSize),
                Paint.Align.RIGHT,
                AppComponent.getInstance().bold,
                res.getDimension(R.dimen.ws_4x2_wc_locationWidth));
        locationText.draw(canvas, canvas.getWidth() - margin, marginTop);
    }

    private void drawDate(Canvas canvas, Context context, WidgetConfig widgetConfig) {
        Resources res = context.getResources();
        float margin = res.getDimensionPixelSize(R.dimen.ws_4x2_paddingHorizontal);
        float marginTop = res.getDimension(R.dimen.ws_4x2_wc_dateMarginTop);

        UserSettings userSettings = UserSettings.getInstance();
        // Formats the date without a year from a calendar derived from the weather summary, with
        // the user's local-time setting passed to calendarOf.
        String strDate = DateFormat.format(res.getString(R.string.dashboard_date_format_without_year),
                WeatherLocation.calendarOf(widgetConfig.getWeatherSummary(), userSettings.isLocaltime())).toString();
        DateTextView textDate = new DateTextView(strDate,
                res.getDimension(R.dimen.ws_4x2_wc_dateTextSize),
                AppComponent.getInstance().regular);
        // Right-aligned at the same x as the location, so both end on the right padding line.
        textDate.setAlign(Paint.Align.RIGHT);
        textDate.drawAt(canvas, canvas.getWidth() - margin, marginTop);
    }

    private void setClockVisibility(RemoteViews widgetView, int visibility) {
        widgetView.setViewVisibility(R.id.clockView, visibility);
        widgetView.setViewVisibility(R.id.amPmClockView, visibility);
    }

    /**
     * Reference size of the drawn bitmap, which updateExtras compares against the host-reported
     * size to derive a scale.
     */
    protected int getDefaultWidth(Resources res) {
        return res.getDimensionPixelSize(R.dimen.ws_4x2_width);
    }

    protected int getDefaultHeight(Resources res) {
        return res.getDimensionPixelSize(R.dimen.ws_4x2_wc_height);
    }

    @Override
    protected void updateExtras(Context context, final RemoteViews widgetView, Bundle wSize) {
        Resources res = context.getResources();

        final int defaultWidth = getDefaultWidth(res);
        final int defaultHeight = getDefaultHeight(res);
        // Reference aspect ratio, e.g. 400 by 200 gives 2.0.
        final float ratio = (float) defaultWidth / (float) defaultHeight;

        int minWidth = wSize.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int minHeight = wSize.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
        int maxWidth = wSize.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
        int maxHeight = wSize.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);

        // outside portrait the widget spans its max width and min height
        if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            minWidth = maxWidth;
            maxHeight = minHeight;
        }
        // applyDimension turns the host-reported dp sizes into pixels for this display.
        final float dpWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                minWidth, res.getDisplayMetrics());

        final float dpHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                maxHeight, res.getDisplayMetrics());

        final float viewRatio = dpWidth / dpHeight;

        // Scales by the limiting side: a 300 by 200 area has ratio 1.5, below 2.0, so width limits
        // and scale = 300 / 400 = 0.75; a relatively wider area scales by height instead.
        double scale = viewRatio < ratio ? dpWidth / (float) defaultWidth : dpHeight / (float) defaultHeight;


        int layoutId = getWidgetType().getlayoutID();
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(layoutId, null);

        // Measuring the inflated layout at exactly this pixel size gives the clock container a
        // measured height to base the text size on.
        layout.measure(View.MeasureSpec.makeMeasureSpec((int)dpWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int)dpHeight, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 0, 0);
        View clockContainer = layout.findViewById(R.id.clock_container);
        int clockContainerHeight = clockContainer.getMeasuredHeight();

        int padding = res.getDimensionPixelSize(R.dimen.ws_4x2_paddingHorizontal);
        // Padding shrinks with the scale and a further 0.7 factor, e.g. 20 px at scale 0.75
        // becomes 10 after truncation to int.
        padding = (int) (scale * padding * 0.7);

        widgetView.setViewPadding(R.id.clock_container, padding, 0, 0, 0);
        widgetView.setViewPadding(R.id.amPmClockView, padding, 0, 0, 0);

        // The clock text is 70% of the container height and the AM/PM marker 40% of that, e.g. a
        // 100 px container gives 70 px and 28 px.
        float textSize = clockContainerHeight * 0.7f;
        widgetView.setTextViewTextSize(R.id.clockView, TypedValue.COMPLEX_UNIT_PX, textSize);
        widgetView.setTextViewTextSize(R.id.amPmClockView, TypedValue.COMPLEX_UNIT_PX, textSize * 0.4f);
    }
}
