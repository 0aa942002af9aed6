/*
 * Holds the latest WeatherData from setWeather and draws nothing until that data exists and
 * reports itself valid; draw lays out up to three centred lines from the current hour, and
 * setAmbient toggles anti-aliasing of the single paint.
 */
package com.brivirel.weatherlive.wearable.watchface.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.wearable.common.data.ShortForecast;
import com.brivirel.weatherlive.wearable.common.data.WeatherData;

/**
 * Draws the weather in the lower half of the watch face: the location name, then the current hour's
 * temperature and condition text, each line centred.
 */
public class WeatherRenderer {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WeatherData weather;

    public WeatherRenderer(Context context, Typeface typeface) {
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.dwf_location_textSize));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setWeather(WeatherData weather) {
        this.weather = weather;
    }

    public boolean hasWeather() {
        return weather != null && weather.isValid();
    }

    public void draw(Canvas canvas, int width, int height) {
        if (!hasWeather()) {
            return;
        }
        ShortForecast now = weather.currentHour();
        // Each line steps by 1.4 times the text size; the block of three steps is centred
        // vertically and the first baseline sits one text size below its top. With height 320 and
        // text size 20, line is 28 and y = (320 - 84) / 2 + 20 = 138, then 166 and 194.
        float line = textPaint.getTextSize() * 1.4f;
        float y = (height - line * 3) / 2f + textPaint.getTextSize();
        canvas.drawText(weather.locationName, width / 2f, y, textPaint);
        canvas.drawText(now.detail, width / 2f, y + line, textPaint);
        if (now.summary != null) {
            canvas.drawText(now.summary, width / 2f, y + line * 2, textPaint);
        }
    }

    public void setAmbient(boolean antiAlias) {
        textPaint.setAntiAlias(antiAlias);
    }
}
