/*
 * Fades alpha in with accelerate-decelerate easing while moving the offset from start to end on
 * the same curve.
 */
package com.brivirel.weatherlive.render.animation;

import android.view.animation.AccelerateDecelerateInterpolator;

import com.brivirel.weatherlive.gltexture.SlideDrawable;

public class FadeInRangeAnimation extends Animation2 {
    private static final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
    private float start;
    private float span;

    public FadeInRangeAnimation(long duration, float start, float end) {
        super(duration);
        this.start = start;
        span = end - start;
    }

    @Override
    public void apply(SlideDrawable slideDrawable) {
        float progress = getProgress();
        // Example: start 0.2, end 1.0, eased progress 0.5 gives offset 0.2 + 0.8 × 0.5 = 0.6.
        float rangedProgress = start + span * interpolator.getInterpolation(progress);
        slideDrawable.alpha = interpolator.getInterpolation(progress);
        slideDrawable.setOffset(rangedProgress);
    }
}
