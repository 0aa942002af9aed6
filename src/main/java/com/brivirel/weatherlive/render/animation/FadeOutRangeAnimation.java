/*
 * Fades alpha out with accelerate-decelerate easing while moving the offset from start to end on
 * the same curve.
 */
package com.brivirel.weatherlive.render.animation;

import android.view.animation.AccelerateDecelerateInterpolator;

import com.brivirel.weatherlive.gltexture.SlideDrawable;

public class FadeOutRangeAnimation extends Animation2 {
    private static final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
    private float start;
    private float span;

    public FadeOutRangeAnimation(long duration, float start, float end) {
        super(duration);
        this.start = start;
        span = end - start;
    }

    @Override
    public void apply(SlideDrawable slideDrawable) {
        float progress = getProgress();
        // Example: start 1.0, end 0.0, eased progress 0.25 gives offset 0.75 and alpha 0.75.
        float rangedProgress = start + span * interpolator.getInterpolation(progress);
        slideDrawable.alpha = 1.0f - interpolator.getInterpolation(progress);
        slideDrawable.setOffset(rangedProgress);
    }
}
