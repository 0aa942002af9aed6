/*
 * A FrameLayout whose width and height can be capped from XML. Before the normal frame measuring,
 * each measure spec's size is lowered to the cap, and an unspecified mode is turned into a bounded
 * one.
 */
package com.brivirel.weatherlive.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.brivirel.weatherlive.R;

public class RestrictedSizeFrameLayout extends FrameLayout {

    /**
     * -1 means no cap on that axis; the one-argument constructor leaves both at -1.
     */
    private int mMaxWidth = -1;
    private int mMaxHeight = -1;


    public RestrictedSizeFrameLayout(Context context) {
        super(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RestrictedSizeLayout);
        // A missing attribute yields the -1 default, while a dimension of 0 is taken as a real cap
        // of zero pixels.
        mMaxWidth = a.getDimensionPixelSize(R.styleable.RestrictedSizeLayout_restrictedMaxWidth, -1);
        mMaxHeight = a.getDimensionPixelSize(R.styleable.RestrictedSizeLayout_restrictedMaxHeight, -1);
        a.recycle();
    }

    public RestrictedSizeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    @TargetApi (21)
    public RestrictedSizeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
    }

    public RestrictedSizeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeMode = MeasureSpec.getMode(widthMeasureSpec);

        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int newWidthMeasureSpec;
        if (mMaxWidth != -1) {
            // With no limit from the parent the cap itself is used; otherwise the smaller of the
            // two is used, so 800 EXACTLY with a cap of 500 gives 500, and 400 EXACTLY with a cap
            // of 500 gives 400.
            int width = sizeMode == MeasureSpec.UNSPECIFIED ? mMaxWidth : Math.min(maxWidth, mMaxWidth);
            // The size is lowered and the parent's mode is kept, except that an unspecified mode
            // becomes AT_MOST the cap: 500 AT_MOST with a cap of 300 becomes 300 AT_MOST.
            newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width,
                    sizeMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.AT_MOST : sizeMode);
        } else {
            newWidthMeasureSpec = widthMeasureSpec;
        }

        int newHeightMeasureSpec;
        if (mMaxHeight != -1) {
            // Height follows the same rule: UNSPECIFIED with a cap of 300 becomes 300 AT_MOST, and
            // EXACTLY stays exact at the smaller size.
            int height = heightMode == MeasureSpec.UNSPECIFIED ? mMaxHeight : Math.min(maxHeight, mMaxHeight);
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
                    heightMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.AT_MOST : heightMode);
        } else {
            newHeightMeasureSpec = heightMeasureSpec;
        }

        // The caps only shrink the specs passed to FrameLayout; its children and its own measured
        // size are worked out from them as usual.
        super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec);
    }

}
