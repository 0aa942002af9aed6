package com.brivirel.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller that allows to scale the duration of an animation.
 * Example: setDurationScale(2) will double the duration of all animations run with this object.
 */
public class DurationScaleScroller extends Scroller {
    private double durationScale = 1.0;

    public DurationScaleScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }


    public void setDurationScale(double scale) {
        durationScale = scale;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // a duration of exactly 200 ms is tripled, then the duration is multiplied by the scale
        int hack = duration == 200 ? (duration*3) : duration;
        // The cast truncates, and a scale of 0 gives a zero-length scroll.
        super.startScroll(startX, startY, dx, dy, (int)(hack * durationScale));
    }

}
