/*
 * Extends the size span so it also sets a typeface on the paint. fromAttributes builds one from a
 * style resource that gives a text size and a font path.
 */
package com.brivirel.weatherlive.layout.support;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Parcel;
import android.text.TextPaint;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.scale.AppComponent;

public class TextTypefaceSizeSpan extends TextSizeSpan {

    private Typeface typeface;

    public TextTypefaceSizeSpan(Typeface typeface, int size) {
        super(size);
        this.typeface = typeface;
    }

    public static TextTypefaceSizeSpan fromAttributes(Context context, int styleId) {
        final int[] textSizeAttr = {
                android.R.attr.textSize,
                R.attr.fontPath
        };
        // Indices 0 and 1 below follow the order of textSizeAttr. A missing text size reads as 0,
        // and the font path string is turned into a typeface through the app component before the
        // typed array is recycled.
        final TypedArray a = context.obtainStyledAttributes(styleId, textSizeAttr);
        final int textSize = a.getDimensionPixelSize(0, 0);
        final Typeface typeface = AppComponent.getInstance().getTypeface(a.getString(1));
        a.recycle();
        return new TextTypefaceSizeSpan(typeface, textSize);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The size is applied first and then the typeface, the same way for measuring and drawing.
        super.updateDrawState(ds);
        ds.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(TextPaint ds) {
        super.updateMeasureState(ds);
        ds.setTypeface(typeface);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public TextTypefaceSizeSpan(Typeface typeface, int size, boolean dip) {
        super(size, dip);
        this.typeface = typeface;
    }

}
