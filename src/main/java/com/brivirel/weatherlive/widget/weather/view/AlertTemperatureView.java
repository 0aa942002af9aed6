/*
 * Lays out the current temperature as large text, the unit symbol as smaller text to its right on
 * the same baseline, and, when the forecast has warnings, an alert drawable overlapping the
 * symbol's top-right corner. All positions are fixed once in the constructor relative to a local
 * origin. draw(Canvas) paints at those positions, and draw(Canvas, x, y) paints them shifted by an
 * offset.
 */
package com.brivirel.weatherlive.widget.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.text.DateTextView;
import com.brivirel.weatherlive.text.TextItem;
import com.brivirel.weatherlive.text.PaddedTextElement;
import com.brivirel.weatherlive.data.temperature.WeatherUnit;
import com.brivirel.weatherlive.data.weather.CurrentWeather;
import com.brivirel.weatherlive.data.weather.WeatherUtils;
import com.brivirel.weatherlive.scale.AppComponent;

public class AlertTemperatureView implements TextItem {
    private final DateTextView tempText;
    private final PaddedTextElement iconLayout;
    private final Drawable alertIcon;

    public AlertTemperatureView(WeatherUtils forecast, WeatherUnit units, Context context, float textSize) {
        AppComponent typefaces = AppComponent.getInstance();
        CurrentWeather weather = forecast.getCurrentWeather();
        tempText = new DateTextView(weather.formatTemperature(units), textSize, typefaces.light);
        // Putting the baseline at the text's own height places the temperature's top near y = 0 of
        // the local origin.
        tempText.setY(tempText.getHeight());
        // The symbol text is 2.5 times smaller, with left padding of a tenth of textSize: with
        // textSize 100 it is 40 px text padded 10 px, and it copies the temperature's baseline.
        iconLayout = new PaddedTextElement(units.getSymbol(context), textSize / 2.5f, typefaces.medium, textSize / 10, 0);
        iconLayout.x = tempText.getRight();
        iconLayout.copyYFrom(tempText);

        if (WeatherUtils.hasWarnings(forecast)) {
            alertIcon = context.getResources().getDrawable(R.drawable.ic_alert);
            // The icon is a square scaled from textSize. With textSize 100, iconWidth is 36,
            // offsetX is symbol right - 36 + 7 and offsetY is temperature top - 36 + 3, so the
            // icon sticks out above and past the symbol's corner.
            int iconWidth = (int) (textSize * 0.36f);
            int offsetX = (int) iconLayout.getRight() - iconWidth + (int) (iconWidth * 0.2f);
            int offsetY = (int) tempText.getTop() - iconWidth + (int) (iconWidth * 0.1f); //TODO: magic numbers
            alertIcon.setBounds(offsetX, offsetY, offsetX + iconWidth, offsetY + iconWidth);
        } else {
            // Null means no warnings, and both draw methods check for it before painting the icon.
            alertIcon = null;
        }
    }

    @Override
    public float getHeight() {
        return tempText.getHeight();
    }

    @Override
    public float getWidth() {
        // The width covers only the two texts; the icon's bounds reach 20% of iconWidth past the
        // symbol's right edge.
        return tempText.getWidth() + iconLayout.getWidth();
    }

    @Override
    public void draw(Canvas canvas) {
        tempText.draw(canvas);
        iconLayout.draw(canvas);

        if (alertIcon != null)
            alertIcon.draw(canvas);
    }

    @Override
    public void draw(Canvas canvas, float x, final float y) {
        // Both texts get the same offset, so their placement relative to each other from the
        // constructor is kept.
        tempText.drawAt(canvas, x, y);
        iconLayout.drawAt(canvas, x, y);

        if (alertIcon != null) {
            // The bounds are shifted by x and y for this draw and restored afterwards, so
            // repeated calls draw the icon at the same place.
            Rect original = alertIcon.copyBounds();
            Rect bounds = alertIcon.copyBounds();
            bounds.left += x;
            bounds.top += y;
            bounds.right += x;
            bounds.bottom += y;
            alertIcon.setBounds(bounds);
            alertIcon.draw(canvas);
            alertIcon.setBounds(original);
        }
    }
}
