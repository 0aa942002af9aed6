/*
 * Fades alpha from 1 to 0 with accelerate-decelerate easing, clamped to 0..1, and leaves the
 * offset untouched.
 */
package com.brivirel.weatherlive.render.animation;

import android.view.animation.AccelerateDecelerateInterpolator;

import com.brivirel.weatherlive.gltexture.SlideDrawable;

public class FadeOutAnimation extends Animation2 {
    private static final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();


    public FadeOutAnimation(long duration) {
        super(duration);
    }

    @Override
    public void apply(SlideDrawable slideDrawable) {
        float progress = getProgress();
        slideDrawable.alpha = clamp(1.0f - interpolator.getInterpolation(progress), 0.0f, 1.0f);
    }

}
