package com.brivirel.weatherlive.text;

import android.graphics.Canvas;

/**
 * A block of text or art that draws itself on a canvas. Each item draws either in place or at an
 * offset; the other form is derived from the one it implements.
 */
public interface TextItem {

    default float getWidth() {
        return 0;
    }

    default float getHeight() {
        return 0;
    }

    default void draw(Canvas canvas) {
        draw(canvas, 0, 0);
    }

    /**
     * Draws shifted by (x, y).
     */
    default void draw(Canvas canvas, float x, float y) {
        canvas.save();
        canvas.translate(x, y);
        draw(canvas);
        canvas.restore();
    }
}
