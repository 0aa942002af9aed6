/*
 * Draws up to eight hourly forecast columns, each with a weather icon, the hour's time below it
 * and its temperature below that. The constructor loads dimensions, builds one time layout and one
 * temperature layout relative to a column's top centre, then sizes the columns. draw reuses both
 * layouts for every hour, resetting only their text and translating the canvas one column per
 * hour.
 */
package com.brivirel.weatherlive.widget.weather.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.text.DateTextView;
import com.brivirel.weatherlive.text.TextItem;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.HourWeather;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.data.weather.WidgetConfig;
import com.brivirel.weatherlive.time.ServerTimeClock;
import com.brivirel.weatherlive.scale.AppComponent;
import com.brivirel.weatherlive.scale.DimenCache;

import java.util.ArrayList;
import java.util.Calendar;

public class HourlyForecastView implements TextItem {
    private WeatherUtils forecast;
    private UserSettings settings;
    private Resources resources;
    private DimenCache metrics;
    private AppComponent typefaces;
    private Context context;
    private Drawable icon;
    private Rect iconBounds;
    private float imageWidth, imageHeight, timeTextSize, timeMarginTop, timeMarginBottom;
    private float tempTextSize;
    private float columnWidth, columnHeight;
    private float viewWidth, viewHeight;
    private DateTextView timeLayout;
    private DateTextView tempLayout;

    final String amLabel;
    final String pmLabel;

    public HourlyForecastView(Context context, WidgetConfig config, float width, float height) {
        this.context = context;
        resources = this.context.getResources();
        metrics = DimenCache.getInstance();
        typefaces = AppComponent.getInstance();
        settings = UserSettings.getInstance();
        forecast = config.getWeatherData();
        this.viewWidth = width;
        this.viewHeight = height;

        // The localized AM and PM labels are read once, at construction.
        amLabel = resources.getString(R.string.AM);
        pmLabel = resources.getString(R.string.PM);

        initDimensions();
        initPaints();
        computeBounds();
    }

    private void computeBounds() {
        // The icon is centred on the column's x = 0, with its top at y = 0.
        iconBounds = new Rect((int) -imageWidth / 2, 0, (int) imageWidth / 2, (int) imageHeight);
        // The view has eight columns: viewWidth 400 gives 50 px columns, and draw starts at 25 px,
        // the first column's centre.
        columnWidth = viewWidth / 8;
        columnHeight = imageHeight + timeMarginTop + timeMarginBottom + timeTextSize + tempTextSize;
    }

    private void initDimensions() {
        imageWidth = resources.getDimension(R.dimen.ws_4x4_ff_hourImageWidth);
        imageHeight = resources.getDimension(R.dimen.ws_4x4_ff_hourImageHeight);
        timeTextSize = resources.getDimension(R.dimen.ws_4x4_ff_hourTimeTextSize);
        timeMarginTop = resources.getDimension(R.dimen.ws_4x4_ff_hourTimeMarginTop);
        timeMarginBottom = resources.getDimension(R.dimen.ws_4x4_ff_hourTimeMarginBottom);
        tempTextSize = resources.getDimension(R.dimen.ws_4x4_ff_hourTempTextSize);
    }

    private void initPaints() {
        TextPaint paint = new TextPaint(DateTextView.getDefaultPaint());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(typefaces.light);
        paint.setTextSize(timeTextSize);
        this.timeLayout = new DateTextView("", paint);
        // The time's baseline sits below the image, the top margin and the text's own height.
        timeLayout.y = imageHeight + timeMarginTop + timeLayout.getHeight();

        // The temperature paint is copied from the time paint, so it stays centre-aligned and
        // changes only typeface and size.
        paint = new TextPaint(paint);
        paint.setTypeface(typefaces.medium);
        paint.setTextSize(tempTextSize);
        this.tempLayout = new DateTextView("", paint);
        // The temperature's baseline follows the time baseline, the bottom margin and the
        // temperature's own height.
        tempLayout.y = timeLayout.y + timeMarginBottom + tempLayout.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        ArrayList<HourWeather> hours = forecast.getHours();
        // Without an hour list nothing is drawn and the canvas is left untouched.
        if (hours == null) {
            return;
        }
        WeatherUnit units = settings.getTemperatureUnit();
        Calendar cal = WeatherLocation.calendarOf(forecast.getLocation(), settings.isLocaltime());

        canvas.save();
        // Moves the origin to the first column's centre and centres the column height within
        // viewHeight.
        canvas.translate(columnWidth / 2, (viewHeight - columnHeight) / 2);

        int hourCount = 0;
        for (HourWeather weather : hours) {
            // Time of the hour
            timeLayout.setText(weather.formatTime(cal, settings.isTimeFormat24(), " "));
            timeLayout.draw(canvas);

            // Temperature
            tempLayout.setText(weather.formatTemperature(units) + "°");
            tempLayout.draw(canvas);

            // Icon
            CurrentWeather curWeather = forecast.getCurrentWeather();
            // The hour marked as now takes its day/night state from the current weather at the
            // corrected clock time; every other hour uses its own daylight flag.
            boolean daytime = weather.isNow() ? curWeather.isDaytimeAt(ServerTimeClock.getCorrectedTimeMillis())
                    : weather.isDayLight();
            icon = android.support.graphics.drawable.VectorDrawableCompat.create(resources, weather.getIconIndex(daytime), context.getTheme());
            if (icon != null) {
                icon.setBounds(iconBounds);
                icon.draw(canvas);
            }
            hourCount++;

            // The count is checked before translating, so at most eight hours are drawn and the
            // canvas never moves past the last column.
            if (hourCount >= 8)
                break;

            canvas.translate(columnWidth, 0);
        }

        canvas.restore();
    }
}
