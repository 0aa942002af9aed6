package com.brivirel.weatherlive.forecamap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Wraps the map and records whether a finger is on it. Its touch listener sees every event
 * before the map does, without taking any from it.
 */
public class TouchableWrapper extends FrameLayout {
    public boolean touched;
    private OnTouchListener listener;

    public TouchableWrapper(Context context) {
        super(context);
    }

    public TouchableWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Kept here rather than passed to super, so the listener's return value cannot consume events.
     */
    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // Only the first finger down and the last up or cancel change touched; pointer events
            // leave it.
            case MotionEvent.ACTION_DOWN:
                touched = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touched = false;
                break;
        }
        if (listener != null) {
            listener.onTouch(this, ev);
        }
        // The map always gets the event, whatever the listener did.
        return super.dispatchTouchEvent(ev);
    }
}
