package com.brivirel.weatherlive.opengl.input;

import android.view.MotionEvent;
import android.view.View;

/**
 * Passes the surface's touch events to the input controller.
 */
public class InputListener implements View.OnTouchListener {
    private final InputController controller;

    public InputListener(InputController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return controller.onTouchEvent(event);
    }
}
