/*
 * Clock panel that differs from ClockLayout only in the layout resource it inflates; each
 * constructor defers to the base, which inflates, binds and formats the clock.
 */
package com.brivirel.weatherlive.layout.clock;

import android.content.Context;
import android.util.AttributeSet;

import com.brivirel.weatherlive.R;

public class CircleClockLayout extends ClockLayout {

    public CircleClockLayout(Context context) {
        super(context);
    }

    /**
     * Runs inside the base constructor, before this class's field initializers, so it returns a
     * constant resource id rather than reading instance state.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.panel_clock_circle;
    }

    public CircleClockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleClockLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
