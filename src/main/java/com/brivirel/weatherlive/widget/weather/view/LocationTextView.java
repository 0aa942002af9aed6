/*
 * Fits a location label into a maximum width by trying three lengths in turn. First it tries the
 * city with area and country, then the city with country or area, then the city alone. The chosen
 * text is drawn so that its top bound, not its drawing origin, lands at the requested position.
 */
package com.brivirel.weatherlive.widget.weather.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;

import com.brivirel.weatherlive.text.DateTextView;
import com.brivirel.weatherlive.text.TextItem;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.layout.support.LabelFormatter.LabelLength;

public class LocationTextView implements TextItem {
    private final float maxWidth;
    private final DateTextView layout;
    private final TextPaint paint;

    public LocationTextView(WeatherLocation citySite, float defaultTextSize, Paint.Align align, Typeface typeface, float maxWidth) {
        this.maxWidth = maxWidth;

        paint = new TextPaint(DateTextView.getDefaultPaint());
        paint.setTextAlign(align);
        paint.setTextSize(defaultTextSize);
        paint.setTypeface(typeface);

        String cityText = buildText(citySite, LabelLength.FULL);
        layout = new DateTextView(cityText, paint);

        // Each shorter form is tried only while the current text is still too wide. The short form
        // is kept even if it still exceeds maxWidth, because the size never shrinks.
        if (layout.getWidth() > maxWidth)
            layout.setText(buildText(citySite, LabelLength.MEDIUM));

        if (layout.getWidth() > maxWidth)
            layout.setText(buildText(citySite, LabelLength.SHORT));
    }

    private String buildText(WeatherLocation citySite, LabelLength lengthOption) {
        StringBuilder cityBuilder = new StringBuilder();

        cityBuilder.append(citySite.getCity());
        // With city "A", area "B" and country "C", FULL gives "A, B, C", MEDIUM gives "A, C" and
        // SHORT gives "A". An empty area or country is skipped along with its comma.
        if (lengthOption == LabelLength.FULL) {
            if (!TextUtils.isEmpty(citySite.getArea())) {
                cityBuilder.append(", ");
                cityBuilder.append(citySite.getArea());
            }
            if (!TextUtils.isEmpty(citySite.getCountry())) {
                cityBuilder.append(", ");
                cityBuilder.append(citySite.getCountry());
            }
        } else if (lengthOption == LabelLength.MEDIUM) {
            // MEDIUM prefers the country and falls back to the area only when the country is
            // empty.
            if (!TextUtils.isEmpty(citySite.getCountry())) {
                cityBuilder.append(", ");
                cityBuilder.append(citySite.getCountry());
            } else if (!TextUtils.isEmpty(citySite.getArea())) {
                cityBuilder.append(", ");
                cityBuilder.append(citySite.getArea());
            }
        }

        return cityBuilder.toString();
    }

    @Override
    public float getHeight() {
        return layout.getHeight();
    }

    @Override
    public void draw(Canvas canvas, float left, float top) {
        // The y passed on is offset by the layout's top bound, so the text's upper edge, rather
        // than its drawing origin, lines up with top.
        layout.drawAt(canvas, left, top - layout.boundsTop);
    }
}
