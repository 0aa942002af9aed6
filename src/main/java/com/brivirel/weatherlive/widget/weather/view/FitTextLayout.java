/*
 * A text layout that, once built, shrinks its text size in proportion so that its measured width
 * fits within fitWidth. Text that is already narrow enough keeps its size.
 */
package com.brivirel.weatherlive.widget.weather.view;

import android.graphics.Typeface;
import android.text.TextPaint;

import com.brivirel.weatherlive.text.DateTextView;

public class FitTextLayout extends DateTextView {
    private final float fitWidth;

    protected FitTextLayout(String text, TextPaint paint, float fitWidth) {
        super(text, paint);

        this.fitWidth = fitWidth;
        fitTextSize();
    }

    private void fitTextSize() {
        // A width of 200 and a fitWidth of 150 give a scale of 0.75, so 40 px text becomes 30 px
        // and the bounds are measured again. A zero width gives an infinite scale, so nothing
        // shrinks.
        float scale = fitWidth/this.getWidth();
        if (scale < 1) {
            paint.setTextSize(paint.getTextSize() * scale);
            updateBounds();
        }
    }

    public FitTextLayout(String text, float textSize, Typeface typeface, float fitWidth) {
        super(text, textSize, typeface);

        this.fitWidth = fitWidth;
        fitTextSize();
    }

    /**
     * Left edge of the ink relative to the drawing point, after any shrinking.
     */
    public float getOffset() {
        return boundsLeft;
    }
}
