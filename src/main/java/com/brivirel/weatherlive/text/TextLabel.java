/*
 * Measures a string with a TextPaint and draws it shifted so that its ink bounds, not the paint
 * origin, sit at the requested position. The constructor and setText both call updateBounds, which
 * fills the public left/right/top/bottom fields read by getWidth and getHeight; draw subtracts the
 * alignment offset computed there. All labels reuse one static Rect for measurement.
 */
package com.brivirel.weatherlive.text;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

public class TextLabel {
	protected TextPaint paint;
	protected String text;
	private static Rect bounds = new Rect();
	private static TextPaint defaultPaint = createDefaultPaint();
	int alignOffset = 0;
	public float originX;
	public float originY;
	public int top, bottom, left, right;

	public TextLabel(String text, TextPaint paint) {
		this.text = text;
		this.paint = paint;
		updateBounds();
	}

	public static TextPaint createPaint(boolean aa) {
		TextPaint paint = new TextPaint();
		// Anti-aliasing is on either way; the flag only decides whether a black one-pixel shadow
		// is added.
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(Color.WHITE);
		if (aa) {
			paint.setShadowLayer(1, 1, 1, Color.BLACK);
		}
		return paint;
	}

	public static TextPaint createDefaultPaint() {
		return createPaint(true);
	}

	public TextLabel setText(String text) {
		this.text = text;
		updateBounds();
		return this;
	}

	protected void updateBounds() {
		paint.getTextBounds(text, 0, text.length(), bounds);
		// With LEFT alignment and bounds.left = 2, alignOffset is 2, so left becomes 0 and draw
		// moves the text 2 px left; RIGHT negates it, CENTER uses 0.
		if (paint.getTextAlign() == Paint.Align.LEFT)
			alignOffset = bounds.left;
		else if (paint.getTextAlign() == Paint.Align.RIGHT)
			alignOffset = -bounds.left;
		else
			alignOffset = 0;
		left = bounds.left - alignOffset;
		right = bounds.right - alignOffset;
		top = bounds.top;
		bottom = bounds.bottom;
	}

	public void draw(Canvas canvas, float originX, float originY) {
		canvas.drawText(text, this.originX + originX - alignOffset, this.originY + originY, paint);
	}

	public float getHeight() {
		return bottom - top;
	}

	public void setAntiAlias(boolean aa) {
		paint.setAntiAlias(aa);
	}

	public float getWidth() {
		return right - left;
	}

	public float getAdvanceWidth() {
		return getWidth();
	}

}
