/*
 * Holds a slot in a sequence for its duration without touching the drawable.
 */
package com.brivirel.weatherlive.render.animation;

import com.brivirel.weatherlive.gltexture.SlideDrawable;

public class PauseAnimation extends Animation2 {

    public PauseAnimation(long duration) {
        super(duration);
    }

    @Override
    public void apply(SlideDrawable slideDrawable) {
        // NOOP
    }
}
