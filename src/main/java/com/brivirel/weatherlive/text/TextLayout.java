/*
 * Computes where the ascent, baseline and descent fall inside a line box for one paint, from its
 * font metrics, with optional equal padding above and below. Text is then measured and drawn
 * relative to the box's top edge.
 */
package com.brivirel.weatherlive.text;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class TextLayout {

	private static int colorPurple = Color.parseColor("#9228D8");
	private static int colorGreen = Color.parseColor("#3DE134");
	private static int colorRed = Color.parseColor("#FC0D1B");
	private static int colorBlue = Color.parseColor("#2568FB");
	private static int colorOrange = Color.parseColor("#FD8A25");

	private final Rect bounds = new Rect();
	private final Paint paint;
	private boolean useFontMetrics = true;
	private boolean autoScale = true;

	private Paint.FontMetrics fontMetrics;
	private float ascentOffset;
	private float descentOffset;
	private float baseline;
	private float offset;
	private float height;

	public TextLayout(Paint paint) {
		this.paint = paint;
		fontMetrics = this.paint.getFontMetrics();
		recalculate();
	}

	public void setShadow(float radius, float dx, float dy, int color) {
		paint.setShadowLayer(radius, dx, dy, color);
	}

	/**
	 * While auto scale is on the paint keeps the size it was made with; the given size is applied
	 * only once it is off. The padding is added above and below the line.
	 */
	public void applyStyle(float textSize, float padding, float skewX, int color) {
		// Padding is added after recalculate resets the values, so repeated calls don't stack it,
		// but a later recalculate or setUseFontMetrics drops it.
		if (!autoScale) {
			paint.setTextSize(textSize);
		}
		paint.setTextSkewX(skewX);
		paint.setColor(color);
		fontMetrics = paint.getFontMetrics();
		recalculate();
		ascentOffset += padding;
		baseline += padding;
		descentOffset += padding;
		height += 2 * padding;
	}

	public void setAutoScale(boolean autoScale) {
		this.autoScale = autoScale;
	}

	/**
	 * Distance from the layout top to the ascent line, where the tallest glyphs start.
	 */
	public float getAscent() {
		return ascentOffset;
	}

	public float getHeight() {
		return height;
	}

	public Paint getPaint() {
		return paint;
	}

	/**
	 * Font metrics are negative above the baseline. Example with top -30, ascent -26, descent 7
	 * and bottom 9: with font metrics on, ascentOffset is 4, baseline 30, descentOffset 37 and
	 * height 39; with them off, they are 0, 26, 31 and 31.
	 */
	public void recalculate() {

		offset = 0;

		if (useFontMetrics) {
			ascentOffset = fontMetrics.ascent - fontMetrics.top;
			baseline = -fontMetrics.top;
			descentOffset = baseline + fontMetrics.descent;
			height = baseline + fontMetrics.bottom;
		} else {
			ascentOffset = offset;
			baseline = -fontMetrics.top - (fontMetrics.ascent - fontMetrics.top);
			descentOffset = baseline + fontMetrics.descent - (fontMetrics.bottom - fontMetrics.descent);
			height = descentOffset;
		}
	}

	/**
	 * Uses the metrics cached at construction or the last applyStyle, so a size set straight on
	 * the paint is not seen.
	 */
	public void setUseFontMetrics(boolean useFontMetrics) {
		this.useFontMetrics = useFontMetrics;
		recalculate();
	}

	public float getBaseline() {
		return baseline;
	}

	public float getTextTop(String text) {
		paint.getTextBounds(text, 0, text.length(), bounds);
		// Bounds top is negative, so adding it to the baseline gives the ink top measured from the
		// box top.
		return baseline + bounds.top;
	}

	public void drawText(Canvas canvas, String text, float x, float bottom) {
		// The last argument is the box's top edge. Example: with baseline 30 and 100 passed, the
		// text is drawn on y 130.
		canvas.drawText(text, x, baseline + bottom, paint);
	}
}
