/*
 * Writes a fixed alpha and offset on every apply for its whole duration.
 */
package com.brivirel.weatherlive.render.animation;

import com.brivirel.weatherlive.gltexture.SlideDrawable;

public class StaticAnimation extends Animation2 {
    private float value;
    private float alpha;

    public StaticAnimation(long duration, float value, float alpha) {
        super(duration);
        this.value = value;
        this.alpha = alpha;
    }

    @Override
    public void apply(SlideDrawable slideDrawable) {
        slideDrawable.alpha = alpha;
        slideDrawable.setOffset(value);
    }
}
