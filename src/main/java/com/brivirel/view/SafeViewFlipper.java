/*
 * A flipper that logs any exception thrown while it detaches, and then stops flipping, instead of
 * letting the exception escape.
 */
package com.brivirel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import app.tracking.Logger2;

/**
 * ViewFlipper whose detach logs any exception and stops flipping instead of throwing.
 */
public class SafeViewFlipper extends ViewFlipper {
    public SafeViewFlipper(Context context) {
        super(context);
    }

    public SafeViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (Exception e) {
            Logger2.logException(e);
            // Stops flipping so it does not carry on after a failed detach.
            stopFlipping();
        }
    }
}
