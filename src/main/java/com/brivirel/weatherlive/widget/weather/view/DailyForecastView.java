/*
 * Draws up to four daily forecast columns, each with a weather icon, the day name below it, and
 * two temperatures side by side with a short vertical separator between them. The constructor
 * loads dimensions first, because initPaints and computeBounds position everything from them. It
 * builds one text layout per row relative to a column's top centre. draw reuses these layouts for
 * every day, changing only their text and translating the canvas one column width per day.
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
import com.brivirel.weatherlive.data.param.TemperatureParam;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.DayWeather;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.data.weather.WidgetConfig;
import com.brivirel.weatherlive.scale.AppComponent;
import com.brivirel.weatherlive.scale.DimenCache;

import java.util.ArrayList;
import java.util.Calendar;

public class DailyForecastView implements TextItem {
    private WeatherUtils forecast;
    private UserSettings settings;
    private Resources resources;
    private DimenCache metrics;
    private AppComponent typefaces;
    private Context context;
    private Drawable icon;
    private Rect iconBounds;
    private float imageWidth, imageHeight, timeTextSize, timeMarginTop, timeMarginBottom;
    private float tempTextSize, tempSpace;
    private float columnWidth, columnHeight;
    private float viewWidth, viewHeight;
    private DateTextView timeLayout;
    private DateTextView highTempLayout;
    private DateTextView lowTempLayout;
    private Paint separatorPaint;

    public DailyForecastView(Context context, WidgetConfig config, float width, float height) {
        this.context = context;
        resources = this.context.getResources();
        metrics = DimenCache.getInstance();
        typefaces = AppComponent.getInstance();
        settings = UserSettings.getInstance();
        forecast = config.getWeatherData();
        this.viewWidth = width;
        this.viewHeight = height;

        initDimensions();
        initPaints();
        computeBounds();
    }

    private void computeBounds() {
        // The icon is centred on x = 0, the column's horizontal centre, with its top at y = 0; a
        // 40 px wide image spans -20 to 20.
        iconBounds = new Rect((int) -imageWidth / 2, 0, (int) imageWidth / 2, (int) imageHeight);
        // The view is split into four equal columns, so with viewWidth 400 each column is 100
        // wide.
        columnWidth = viewWidth / 4;
        // draw uses this total column height to centre the row of columns vertically.
        columnHeight = imageHeight + timeMarginTop + timeMarginBottom + timeTextSize + tempTextSize;
    }

    private void initDimensions() {
        imageWidth = resources.getDimension(R.dimen.ws_4x4_ff_dayImageWidth);
        imageHeight = resources.getDimension(R.dimen.ws_4x4_ff_dayImageHeight);
        timeTextSize = resources.getDimension(R.dimen.ws_4x4_ff_dayTimeTextSize);
        timeMarginTop = resources.getDimension(R.dimen.ws_4x4_ff_dayTimeMarginTop);
        timeMarginBottom = resources.getDimension(R.dimen.ws_4x4_ff_dayTimeMarginBottom);
        tempTextSize = resources.getDimension(R.dimen.ws_4x4_ff_dayTempTextSize);
        tempSpace = resources.getDimension(R.dimen.ws_4x4_ff_dayTempSpace);
    }

    private void initPaints() {
        TextPaint paint = new TextPaint(DateTextView.getDefaultPaint());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(typefaces.light);
        paint.setTextSize(timeTextSize);
        this.timeLayout = new DateTextView("", paint);
        // The day name's baseline sits below the image, the top margin and the text's own height.
        timeLayout.y = imageHeight + timeMarginTop + timeLayout.getHeight();

        paint = new TextPaint(DateTextView.getDefaultPaint());
        // The high temperature is right-aligned at -tempSpace and the low one left-aligned at
        // +tempSpace. This leaves a gap of 2 × tempSpace around the column centre, where the
        // separator is drawn.
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTypeface(typefaces.medium);
        paint.setTextSize(tempTextSize);
        this.highTempLayout = new DateTextView("", paint);
        highTempLayout.x = -tempSpace;
        highTempLayout.y = timeLayout.y + timeMarginBottom + highTempLayout.getHeight();

        // The low paint is a copy of the high one, so it keeps the same typeface and size and
        // changes only its alignment.
        TextPaint lowPaint = new TextPaint(paint);
        lowPaint.setTextAlign(Paint.Align.LEFT);
        this.lowTempLayout = new DateTextView("", lowPaint);
        lowTempLayout.x = tempSpace;
        lowTempLayout.y = highTempLayout.y;

        // Paint
        separatorPaint = new Paint();
        separatorPaint.setAntiAlias(true);
        separatorPaint.setDither(true);
        separatorPaint.setStrokeWidth(resources.getDimension(R.dimen.ws_4x2_minMaxSeparatorWidth));
        separatorPaint.setColor(resources.getColor(R.color.separator));
    }

    @Override
    public void draw(Canvas canvas) {
        ArrayList<DayWeather> days = forecast.getDays();
        // Without a day list nothing is drawn and the canvas is left untouched.
        if (days == null) {
            return;
        }
        WeatherUnit units = settings.getTemperatureUnit();
        Calendar cal = WeatherLocation.calendarOf(forecast.getLocation(), settings.isLocaltime());

        canvas.save();
        // Moves the origin to the first column's centre and centres the columns vertically;
        // viewHeight 200 and columnHeight 150 give a 25 px top offset.
        canvas.translate(columnWidth / 2, (viewHeight - columnHeight) / 2);

        // Entry 0 fills the right-aligned slot left of the separator and entry 1 the left-aligned
        // slot right of it, so the array needs at least two entries.
        TemperatureParam[] tempParams = UserSettings.getInstance().getTemperatureOrder();

        int dayCount = 0;
        for (DayWeather day : days) {
            // Name of the day
            timeLayout.setText(day.getDayName(cal));
            timeLayout.draw(canvas);

            // High temperature
            highTempLayout.setText(tempParams[0].formatDailyTemperature(units, day));
            highTempLayout.draw(canvas);

            // Low temperature
            lowTempLayout.setText(tempParams[1].formatDailyTemperature(units, day));
            lowTempLayout.draw(canvas);

            // Separator
            canvas.drawLine(0, highTempLayout.getTop(), 0, highTempLayout.getBottom(), separatorPaint);

            // Icon
            icon = android.support.graphics.drawable.VectorDrawableCompat.create(resources, day.getWeatherIcon(), context.getTheme());
            if (icon != null) {
                icon.setBounds(iconBounds);
                icon.draw(canvas);
            }
            dayCount++;

            // The count is checked before translating, so at most four days are drawn and the
            // canvas never moves past the last column.
            if (dayCount >= 4)
                break;

            canvas.translate(columnWidth, 0);
        }

        // Undoes both the centring translation and all column translations.
        canvas.restore();
    }
}
