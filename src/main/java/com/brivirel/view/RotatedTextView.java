/*
 * Text view that draws its text turned by an angle read from a styleable attribute, and reserves a
 * square large enough to hold the turned text. onMeasure records the unrotated text size, then
 * enlarges the measured size to the rotated bounding box. onDraw centers the unrotated content in
 * that square and rotates the canvas about the content's center before normal text drawing runs.
 */
package com.brivirel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.brivirel.weatherlive.R;

/**
 * TextView with support for rotating its content
 */
public class RotatedTextView extends AppCompatTextView {
    /**
     * Read from the first attribute of R.styleable.RotatedTextView; 0 when no attributes are
     * given.
     */
    private int rotationDegrees;

    /**
     * Size from the superclass measure before rotation. onDraw uses it to center the text and as
     * the rotation pivot.
     */
    private int contentWidth;
    private int contentHeight;

    private final Matrix rotationMatrix = new Matrix();
    private final RectF bounds = new RectF();


    public RotatedTextView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public RotatedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public RotatedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        final TypedArray arr =
                context.obtainStyledAttributes(attrs, R.styleable.RotatedTextView);

        rotationDegrees = arr.getInt(0, 0);
        arr.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(
                (getMeasuredWidth() - contentWidth) / 2,
                (getMeasuredHeight() - contentHeight) / 2);
        canvas.rotate(rotationDegrees, contentWidth / 2, contentHeight / 2);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width and height specs are passed in exchanged order, so the text is measured
        // against the height constraint for its width and vice versa.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);

        contentWidth = getMeasuredWidth();
        contentHeight = getMeasuredHeight();

        bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());

        rotationMatrix.reset();
        rotationMatrix.postRotate(rotationDegrees);
        rotationMatrix.mapRect(bounds);

        // The square's side is the larger side of the rotated box. For example, 100 × 40 content
        // turned 90 degrees maps to a 40 × 100 box, giving a 100 × 100 square. onDraw then shifts
        // the content by (0, 30) and rotates it about (50, 20).
        int size = (int) Math.max(
                Math.abs(bounds.right - bounds.left),
                Math.abs(bounds.bottom - bounds.top));
        setMeasuredDimension(size, size);
    }
}
