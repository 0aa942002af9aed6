package com.brivirel.weatherlive.drawing;

import android.graphics.Canvas;
import android.text.TextPaint;

/**
 * A one-line text drawn at a given position, with its width measured once per text.
 */
public class LegendLabel {
    private final TextPaint paint;
    private String text;
    private float textWidth;

    public LegendLabel(String text, TextPaint paint) {
        this.paint = paint;
        setText(text);
    }

    /**
     * Width is measured only here, so a later change to the shared paint's size leaves it stale.
     */
    public void setText(String text) {
        this.text = text;
        textWidth = paint.measureText(text);
    }

    public float getTextWidth() {
        return textWidth;
    }

    public void draw(Canvas canvas, float x, float y) {
        canvas.drawText(text, x, y, paint);
    }
}
