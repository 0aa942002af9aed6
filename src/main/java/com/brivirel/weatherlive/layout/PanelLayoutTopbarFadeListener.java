/*
 * Pins the topbar's data color to the white and black mix at a fixed value once an animation
 * stops, so the final color is the same whether it ran out or was cancelled.
 */
package com.brivirel.weatherlive.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;

import app.util.ColorUtils;

class PanelLayoutTopbarFadeListener extends AnimatorListenerAdapter {
    final PanelLayoutTopbar topbar;
    /**
     * Blend position for the final color, fixed when the listener is built.
     */
    final float value;

    PanelLayoutTopbarFadeListener(PanelLayoutTopbar topbar, float value) {
        this.topbar = topbar;
        this.value = value;
    }

    @Override
    public void onAnimationCancel(final Animator animation) {
        topbar.setDataColor(ColorUtils.blendColors(Color.WHITE, Color.BLACK, value));
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        topbar.setDataColor(ColorUtils.blendColors(Color.WHITE, Color.BLACK, value));
    }
}
