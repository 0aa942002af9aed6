/*
 * A text item whose width includes fixed padding on both sides, drawn shifted right by the left
 * padding so the ink starts after it. Example: ink width 40 with paddings 4 and 6 gives width 50,
 * which getRight and getLayoutWidth also use.
 */
package com.brivirel.weatherlive.text;

import android.graphics.Canvas;
import android.graphics.Typeface;

public class PaddedTextElement extends DateTextView
{
	protected float paddingLeft;
	protected float paddingRight;

	public PaddedTextElement(String text, float textSize, Typeface tf, float paddingLeft,
			float paddingRight)
	{
		super(text, textSize, tf);
		this.paddingLeft = paddingLeft;
		this.paddingRight = paddingRight;
	}

	@Override
	public float getWidth()
	{
		return super.getWidth() + paddingLeft + paddingRight;
	}

	public float getPaddingLeft()
	{
		return paddingLeft;
	}

	@Override
	public void draw(Canvas canvas)
	{
		super.drawAt(canvas, paddingLeft, 0);
	}

	@Override
	public void drawAt(Canvas canvas, float atX, float atY)
	{
		super.drawAt(canvas, paddingLeft + atX, atY);
	}

	@Override
	public PaddedTextElement setText(String text)
	{
		super.setText(text);
		return this;
	}
}
