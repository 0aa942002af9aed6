package com.brivirel.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Text view that shrinks its text, from the maximum size down, until the text fits its width on
 * one line.
 */
public class FontFitTextView extends AppCompatTextView {

    /**
     * Starts as the size set when the view was built, so the XML text size is the upper bound.
     */
    private float maxTextSize;
    private final Paint testPaint = new Paint();

    public FontFitTextView(Context context) {
        super(context);
        maxTextSize = getTextSize();
    }

    public FontFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    /**
     * Largest text size in pixels; the text is drawn at this size when it fits.
     */
    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
        // Before the first layout the width is 0, so no fit happens until onSizeChanged.
        refitText(getText().toString(), getWidth());
    }

    private void refitText(String text, int width) {
        final int available = width - getPaddingLeft() - getPaddingRight();
        // This check also covers calls from the super constructor's setText: width and maxTextSize
        // are still 0 there, and testPaint is not yet assigned.
        if (available <= 0 || maxTextSize <= 0) {
            return;
        }
        float size = maxTextSize;
        // Measuring uses a copy of the view's paint, so the drawn paint changes only through
        // setTextSize.
        testPaint.set(getPaint());
        testPaint.setTextSize(size);
        // Steps down one pixel at a time, but never below a pixel.
        while (size > 1 && testPaint.measureText(text) > available) {
            // Each pass costs one measure, so a maximum of 40px can take up to 39 passes.
            size -= 1;
            testPaint.setTextSize(size);
        }
        // Pixel unit, because maxTextSize and the measured widths are in pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        refitText(text.toString(), getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the width affects the fit, so height-only changes are skipped.
        if (w != oldw) {
            refitText(getText().toString(), w);
        }
    }
}
