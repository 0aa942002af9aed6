/*
 * Extends the title-and-value pair with a third text to the right of the value, sized and styled
 * like the title and sharing its baseline. Width adds the third text's width, and both draw
 * methods paint it after the pair.
 */
package com.brivirel.weatherlive.widget.weather.view;

import android.graphics.Canvas;
import android.graphics.Typeface;

import com.brivirel.weatherlive.text.PaddedTextElement;

public class ThreeLineTextView extends TwoLineTextView {

    protected PaddedTextElement bottomLayout;

    public ThreeLineTextView(float headerSize, Typeface headerType, String headerText, float valueSize, Typeface valueType, String valueText, String bottomText) {
        super(headerSize, headerType, headerText, valueSize, valueType, valueText);

        // Reusing the value's left padding makes the gap before the third text match the gap
        // before the value.
        bottomLayout = new PaddedTextElement(bottomText, headerSize, headerType, valueLayout.getPaddingLeft(), 0);
        bottomLayout.copyYFrom(titleLayout);
        // The third text is placed once from the value's current right edge; setTexts moves only
        // the value, not this text.
        bottomLayout.x = valueLayout.getRight();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        bottomLayout.draw(canvas);
    }

    @Override
    public float getWidth() {
        return super.getWidth() + bottomLayout.getWidth();
    }

    @Override
    public void draw(Canvas canvas, float left, float top) {
        super.draw(canvas, left, top);
        bottomLayout.drawAt(canvas, left, top);
    }
}
