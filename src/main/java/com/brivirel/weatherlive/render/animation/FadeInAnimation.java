/*
 * Fades alpha from 0 to 1 with accelerate-decelerate easing on clamped progress. The offset is
 * held at a fixed level, which is 0 when the one-argument constructor is used.
 */
package com.brivirel.weatherlive.render.animation;

import android.view.animation.AccelerateDecelerateInterpolator;

import com.brivirel.weatherlive.gltexture.SlideDrawable;

public class FadeInAnimation extends Animation2 {
    private static final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

    private float level;

    public FadeInAnimation(long duration) {
        super(duration);
    }

    public FadeInAnimation(long duration, float level) {
        super(duration);
        this.level = level;
    }

    @Override
    public void apply(SlideDrawable slideDrawable) {
        float progress = getProgress();
        slideDrawable.alpha = interpolator.getInterpolation(clamp(progress, 0.0f, 1.0f));
        slideDrawable.setOffset(level);
    }
}
