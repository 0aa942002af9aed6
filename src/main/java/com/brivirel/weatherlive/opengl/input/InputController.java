package com.brivirel.weatherlive.opengl.input;

import android.view.MotionEvent;

import com.brivirel.weatherlive.opengl.GLScene;

/**
 * Receives the touches of the scene's surface. The slide scene reacts to none, so they are
 * left to the views behind it.
 */
public class InputController {
    private final GLScene scene;

    public InputController(GLScene scene) {
        this.scene = scene;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
