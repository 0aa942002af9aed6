/*
 * Places two texts side by side on one baseline: a title at x = 0 and a padded value right after
 * it. The baseline comes from the taller of the two, so the pair sits below y = 0. Width is the
 * sum of both widths and height the larger height. setTexts swaps both strings, reattaches the
 * value to the title's new right edge, and returns this for chaining.
 */
package com.brivirel.weatherlive.widget.weather.view;

import android.graphics.Canvas;
import android.graphics.Typeface;

import com.brivirel.weatherlive.text.DateTextView;
import com.brivirel.weatherlive.text.TextItem;
import com.brivirel.weatherlive.text.PaddedTextElement;

public class TwoLineTextView implements TextItem {
    protected DateTextView titleLayout;
    protected PaddedTextElement valueLayout;

    public TwoLineTextView(float headerSize, Typeface headerType, String headerText, float valueSize, Typeface valueType, String valueText) {
        titleLayout = new DateTextView(headerText, headerSize, headerType);
        titleLayout.x = 0;

        // The padding before the value is a third of the larger text size: title 12 and value 36
        // give 12 px.
        float spacing = valueSize > headerSize ? valueSize / 3 : headerSize / 3;
        valueLayout = new PaddedTextElement(valueText, valueSize, valueType, spacing, 0);
        valueLayout.x = titleLayout.getRight();

        // The taller text sets the baseline at its own height and the other copies it; on a tie
        // the value sets it.
        if (titleLayout.getHeight() > valueLayout.getHeight()) {
            titleLayout.setY(titleLayout.getHeight());
            valueLayout.copyYFrom(titleLayout);
        } else {
            valueLayout.setY(valueLayout.getHeight());
            titleLayout.copyYFrom(valueLayout);
        }
    }

    public TwoLineTextView setTexts(String header, String value) {
        titleLayout.setText(header);
        valueLayout.setText(value);
        // A new title changes the title's right edge, so the value must be moved to it. The
        // baseline is not recomputed, so taller replacement text keeps the old baseline.
        valueLayout.x = titleLayout.getRight();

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
        // Both texts get the same offset, so the placement from the constructor is kept.
        titleLayout.drawAt(canvas, X, Y);
        valueLayout.drawAt(canvas, X, Y);
    }
}
