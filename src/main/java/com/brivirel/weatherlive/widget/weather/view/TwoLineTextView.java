package com.brivirel.weatherlive.widget.weather.view;

import android.graphics.Canvas;
import android.graphics.Typeface;

import com.brivirel.weatherlive.textlayout.DateTextView;
import com.brivirel.weatherlive.textlayout.LayoutItem;
import com.brivirel.weatherlive.textlayout.TextBlock;

/**
 * Header and value on one line; the taller line height sets the shared height so both align.
 */
public class TwoLineTextView implements LayoutItem {
    protected DateTextView titleLayout;
    protected TextBlock valueLayout;

    public TwoLineTextView(float headerSize, Typeface headerType, String headerText, float valueSize, Typeface valueType, String valueText) {
        titleLayout = new DateTextView(headerText, headerSize, headerType);
        titleLayout.xOffset = 0;

        // Gap is a third of the larger text size, e.g. sizes 12 and 30 give 10.
        float spacing = valueSize > headerSize ? valueSize / 3 : headerSize / 3;
        valueLayout = new TextBlock(valueText, valueSize, valueType, spacing, 0);
        valueLayout.xOffset = titleLayout.getRightEdge();

        if (titleLayout.getLineHeight() > valueLayout.getLineHeight()) {
            titleLayout.setHeight(titleLayout.getHeight());
            valueLayout.syncWith(titleLayout);
        } else {
            valueLayout.setHeight(valueLayout.getHeight());
            titleLayout.syncWith(valueLayout);
        }
    }

    public TwoLineTextView setTexts(String header, String value) {
        titleLayout.setText(header);
        valueLayout.setText(value);
        // Value follows the new header width, so changing texts keeps the pair adjacent.
        valueLayout.xOffset = titleLayout.getRightEdge();

        return this;
    }

    @Override
    public float getWidth() {
        return titleLayout.getWidth() + valueLayout.getWidth();
    }

    @Override
    public float getHeight() {
        return Math.max(valueLayout.getHeight(), titleLayout.getHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        titleLayout.draw(canvas);
        valueLayout.draw(canvas);
    }

    @Override
    public void draw(Canvas canvas, float X, float Y) {
        titleLayout.draw(canvas, X, Y);
        valueLayout.draw(canvas, X, Y);
    }
}
