/*
 * Lays out the current weather description right-aligned (ALIGN_OPPOSITE) in a fixed width, and
 * shrinks the text until the layout fits a maximum height. All sizing happens in the constructor.
 * draw and the getters only read the resulting StaticLayout.
 */
package com.brivirel.weatherlive.widget.weather.view;

import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.brivirel.weatherlive.text.TextItem;
import com.brivirel.weatherlive.text.DateTextView;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.time.ServerTimeClock;

public class ShrinkTextView implements TextItem {

    private final float maxHeight;
    private final float maxWidth;

    private final TextPaint paint;
    private StaticLayout layout;

    public ShrinkTextView(float width, float height, float initTextSize, Typeface typeface, CurrentWeather model) {
        maxWidth = width;
        maxHeight = height;

        paint = new TextPaint(DateTextView.getDefaultPaint());
        paint.setTextSize(initTextSize);
        paint.setTypeface(typeface);

        // With day data, day or night is judged at the server-corrected current time; otherwise
        // the model's own daytime flag picks the text.
        String s = model.getWeatherText(model.hasDayData() ? model.isDaytimeAt(ServerTimeClock.getCorrectedTimeMillis()) : model.isDaytime());

        layout = new StaticLayout(s, paint, (int) maxWidth, Layout.Alignment.ALIGN_OPPOSITE, 1.0f, 1.0f, false);

        // Reduce the text size in growing steps while the layout is too tall.
        float ratio = maxHeight / layout.getHeight();
        if (ratio < 1.0f) {
            // The first try is halfway between the fitting ratio and full size, so ratio 0.6 gives
            // scale 0.8.
            float scale = (1.0f - ratio) / 2.0f + ratio;
            do {
                paint.setTextSize(initTextSize * scale);
                layout = new StaticLayout(s, paint, (int) maxWidth, Layout.Alignment.ALIGN_OPPOSITE, 1.0f, 1.0f, false);
                // Each pass takes off half of the remaining gap to 1, so the cuts grow: 0.8, 0.7,
                // 0.55, 0.325. The loop stops once the layout height is no more than maxHeight.
                scale -= (1.0f - scale) / 2.0f;
            } while (maxHeight < layout.getHeight());
        }
    }

    public float getTextHeight() {
        return layout.getHeight();
    }

    public float getTextWidth() {
        // This is the width given to the layout, maxWidth truncated to int, not the width of the
        // drawn text.
        return layout.getWidth();
    }

    @Override
    public void draw(Canvas canvas) {
        layout.draw(canvas);
    }

}
