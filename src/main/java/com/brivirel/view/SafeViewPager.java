/*
 * Passes fake-drag and touch calls to ViewPager unchanged, but catches any exception they throw,
 * logs it through Logger2 and carries on. The boolean methods then return false, telling the
 * caller that no fake drag began or that the touch event was not consumed.
 */
package com.brivirel.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.tracking.Logger2;

public class SafeViewPager extends ViewPager {
    public SafeViewPager(Context context) {
        super(context);
    }

    public SafeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean beginFakeDrag() {
        try {
            return super.beginFakeDrag();
        } catch (Exception e) {
            Logger2.logException(e);
            return false;
        }
    }

    @Override
    public void endFakeDrag() {
        try {
            super.endFakeDrag();
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    @Override
    public void fakeDragBy(float xOffset) {
        try {
            super.fakeDragBy(xOffset);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (Exception e) {
            Logger2.logException(e);
            return false;
        }
    }
}
