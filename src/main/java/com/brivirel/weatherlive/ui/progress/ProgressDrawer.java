package com.brivirel.weatherlive.ui.progress;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * Horizontal progress strip drawn over a view: while pulled it shows a bar growing from the centre
 * with the pull percentage; while running, bands of the four scheme colours grow out of the centre
 * in turn.
 */
final class ProgressDrawer {

    // One colour band takes this long to grow from the centre to the edges.
    private static final long BAND_DURATION_MS = 500;

    private final View parent;
    private final Paint paint = new Paint();
    private final Rect bounds = new Rect();
    private int[] colors = {0xB3000000, 0x80000000, 0x4D000000, 0x1A000000};
    private float percentage;
    private boolean running;
    private long startTime;

    ProgressDrawer(View parent) {
        this.parent = parent;
    }

    /**
     * Always four colours; draw picks them modulo the array length.
     */
    void setColorScheme(int color1, int color2, int color3, int color4) {
        colors = new int[]{color1, color2, color3, color4};
    }

    void setBounds(int left, int top, int right, int bottom) {
        bounds.set(left, top, right, bottom);
    }

    void setPercentage(float percentage) {
        this.percentage = percentage;
        // Only the strip is invalidated, so setBounds must come before any percentage is shown.
        ViewCompat.postInvalidateOnAnimation(parent, bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    void start() {
        // A second start keeps the first startTime, so the band cycle does not jump.
        if (!running) {
            percentage = 0;
            startTime = AnimationUtils.currentAnimationTimeMillis();
            running = true;
            parent.postInvalidate();
        }
    }

    void stop() {
        if (running) {
            percentage = 0;
            running = false;
            parent.postInvalidate();
        }
    }

    void draw(Canvas canvas) {
        // With bounds never set or of zero size, nothing is drawn.
        if (bounds.isEmpty()) {
            return;
        }
        int centerX = bounds.centerX();
        if (running) {
            long elapsed = AnimationUtils.currentAnimationTimeMillis() - startTime;
            // E.g. 1250 ms elapsed gives band 2 and fraction 0.5: colour 1 fills the strip and
            // colour 2 covers its middle half.
            int band = (int) (elapsed / BAND_DURATION_MS);
            float fraction = (elapsed % BAND_DURATION_MS) / (float) BAND_DURATION_MS;
            // The previous band fills the strip, the current one grows over it.
            drawBar(canvas, centerX, bounds.width() / 2f, colors[(band + colors.length - 1) % colors.length]);
            drawBar(canvas, centerX, fraction * bounds.width() / 2f, colors[band % colors.length]);
            // Each running frame schedules the next, so the bands keep moving until stop.
            ViewCompat.postInvalidateOnAnimation(parent, bounds.left, bounds.top, bounds.right, bounds.bottom);
        } else if (percentage > 0) {
            // A percentage above 1 is capped so the bar never reaches past the strip.
            drawBar(canvas, centerX, Math.min(percentage, 1f) * bounds.width() / 2f, colors[0]);
        }
    }

    private void drawBar(Canvas canvas, float centerX, float halfWidth, int color) {
        paint.setColor(color);
        canvas.drawRect(centerX - halfWidth, bounds.top, centerX + halfWidth, bounds.bottom, paint);
    }
}
