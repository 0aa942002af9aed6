/*
 * Draws one string at a baseline position (x, y) with its own paint, caching the string's ink
 * bounds so callers can measure, stack and align texts by their visible glyphs. updateBounds runs
 * on construction and on each text change, turning the alignment into a draw-time x shift that the
 * position helpers build on.
 */
package com.brivirel.weatherlive.text;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

public class DateTextView implements TextItem
{
	/**
	 * Shared by every instance and overwritten by each updateBounds, which copies what it needs
	 * into instance fields before returning.
	 */
	private static Rect scratchBounds = new Rect();
	private static TextPaint defaultPaint = createDefaultPaint();

	protected TextPaint paint;

	protected String text;

	public float x;
	public float y;

	public int boundsLeft;
	public int boundsRight;
	public int boundsTop;
	public int boundsBottom;

	int alignOffset = 0;

	public DateTextView(String text, float textSize, Typeface typeface)
	{
		this.text = text;
		// Copies the default paint, so the typeface and size set here leave the shared default
		// untouched.
		this.paint = new TextPaint(defaultPaint);
		paint.setTypeface(typeface);
		paint.setTextSize(textSize);
		updateBounds();
	}

	public static TextPaint getDefaultPaint()
	{
		return defaultPaint;
	}

	public void draw(Canvas canvas)
	{
		// Overrides TextItem's default, so TextItem's offset draw translates the canvas and ends
		// up here.
		canvas.drawText(text, x - alignOffset, y, paint);
	}

	protected void updateBounds()
	{

		// Bounds are relative to the baseline, so top is negative. Example: with left alignment
		// and an ink left of 3, alignOffset is 3, drawing at x - 3 puts the first ink pixel at x,
		// and boundsLeft becomes 0.
		paint.getTextBounds(text, 0, text.length(), scratchBounds);

		if (paint.getTextAlign() == Paint.Align.LEFT)
		{
			alignOffset = scratchBounds.left;
		}
		else if (paint.getTextAlign() == Paint.Align.RIGHT)
		{
			alignOffset = -scratchBounds.left;
		}
		else
		{
			alignOffset = 0;
		}

		boundsLeft = scratchBounds.left - alignOffset;
		boundsRight = scratchBounds.right - alignOffset;
		boundsTop = scratchBounds.top;
		boundsBottom = scratchBounds.bottom;
	}

	public float getTop()
	{
		return y - boundsBottom;
	}

	public float getHeight()
	{
		return boundsBottom - boundsTop;
	}

	public float getRight()
	{
		return x + getWidth();
	}

	public float getBottom()
	{
		return y + boundsBottom;
	}

	public float getWidth()
	{
		return boundsRight - boundsLeft;
	}

	public float getTextSize()
	{
		return paint.getTextSize();
	}

	public float getLayoutWidth()
	{
		return getWidth();
	}

	public void drawAt(Canvas canvas, float atX, float atY)
	{
		canvas.drawText(text, x + atX - alignOffset, y + atY, paint);
	}

	public void setY(float newY)
	{

		// Places the baseline so that getBottom afterwards returns newY.
		y = newY - boundsBottom;
	}

	public void copyYFrom(DateTextView day)
	{

		y = day.y;
	}

	public static TextPaint createDefaultPaint()
	{
		return createPaint(true);
	}

	public static TextPaint createPaint(boolean shadow)
	{
		TextPaint paint = new TextPaint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(Color.WHITE);
		if (shadow)
		{
			paint.setShadowLayer(1, 1, 1, Color.BLACK);
		}
		return paint;
	}

	public DateTextView(String text, TextPaint paint)
	{
		this.text = text;
		// Keeps the given paint itself, so setAlign here also changes every other holder of that
		// paint.
		this.paint = paint;
		updateBounds();
	}

	public DateTextView setText(String text)
	{
		this.text = text;
		updateBounds();
		return this;
	}

	public void placeBelow(DateTextView view)
	{
		// Puts this ink top at the other view's ink bottom. Example: the view has y 100 and
		// boundsBottom 8, and this has boundsTop -20. That gives y 128, and this top sits at 108.
		y = view.getBottom() - boundsTop;
	}

	/**
	 * Only the paint changes; alignOffset keeps the alignment from the last updateBounds until
	 * setText runs again.
	 */
	public void setAlign(Paint.Align align)
	{
		paint.setTextAlign(align);
	}
}
