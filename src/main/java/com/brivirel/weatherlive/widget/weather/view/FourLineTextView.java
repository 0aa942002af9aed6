/*
 * Inserts a fourth padded text between the title and the value of a ThreeLineTextView. The value
 * and bottom texts are shifted right, so the row reads title, inserted text, value, bottom text on
 * one baseline.
 */
package com.brivirel.weatherlive.widget.weather.view;

import android.graphics.Canvas;
import android.graphics.Typeface;

import com.brivirel.weatherlive.text.PaddedTextElement;

public class FourLineTextView extends ThreeLineTextView {
    protected PaddedTextElement footerLayout;

    public FourLineTextView(float headerSize, Typeface headerType, String headerText, float valueSize, Typeface valueType,  String valueText, float bottomSize, Typeface bottomType, String bottomText, String footerText) {
        // The superclass value slot receives the bottom size, type and text, its third slot
        // receives footerText, and valueText goes into footerLayout.
        super(headerSize, headerType, headerText, bottomSize, bottomType, bottomText, footerText);
        // It reuses the superclass value's left padding and the title's baseline.
        footerLayout = new PaddedTextElement(valueText, valueSize, valueType, valueLayout.getPaddingLeft(), 0);
        footerLayout.copyYFrom(titleLayout);
        footerLayout.x = titleLayout.getRight();
        // Order matters: each x is taken from the right edge of the element placed just before it.
        valueLayout.x = footerLayout.getRight();
        bottomLayout.x = valueLayout.getRight();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        footerLayout.draw(canvas);
    }

    @Override
    public float getWidth() {
        return super.getWidth() + footerLayout.getWidth();
    }

    @Override
    public void draw(Canvas canvas, float left, float top) {
        super.draw(canvas, left, top);
        footerLayout.drawAt(canvas, left, top);
    }
}
