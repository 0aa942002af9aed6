/*
 * Recolors the screen on every frame but rescales the shadows only after the value has moved at
 * least 0.2 since the last rescale.
 */
package com.brivirel.weatherlive.layout;

import android.animation.ValueAnimator;
import android.graphics.Color;

import app.util.ColorUtils;

class ScreenLayoutThemeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ScreenLayoutText screenLayout;

    private float lastAnimatedValue;

    ScreenLayoutThemeUpdateListener(ScreenLayoutText screenLayout) {
        this.screenLayout = screenLayout;
        // Starts at 0, so an animation starting at 1 rescales on its first frame; each animation
        // gets a new listener, which resets this.
        lastAnimatedValue = 0.f;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        final float v = (float) animation.getAnimatedValue();
        screenLayout.setDataColor(ColorUtils.blendColors(Color.WHITE, Color.BLACK, v));

        if (Math.abs(v - lastAnimatedValue) < .2)
            return;

        lastAnimatedValue = v;
        // Shadow strength runs opposite to the value, e.g. 0.3 gives 0.7.
        screenLayout.setShowLayerValue(1.f - v);
    }
}
