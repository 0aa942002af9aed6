/*
 * Snaps a ScreenLayoutText to a theme animation's final state when it ends or is cancelled: the
 * color is the white and black mix at the end value and the shadow factor is the start value.
 */
package com.brivirel.weatherlive.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;

import app.util.ColorUtils;

class ScreenLayoutThemeAnimatorListener extends AnimatorListenerAdapter {
    final ScreenLayoutText screenLayout;
    final float endValue;
    final float startValue;

    ScreenLayoutThemeAnimatorListener(ScreenLayoutText screenLayout, float endValue, float startValue) {
        this.screenLayout = screenLayout;
        this.endValue = endValue;
        this.startValue = startValue;
    }

    @Override
    public void onAnimationCancel(final Animator animation) {
        screenLayout.setDataColor(ColorUtils.blendColors(Color.WHITE, Color.BLACK, endValue));
        // Start and end are 0 and 1 in some order, so start equals 1 minus end, the shadow factor
        // at the last frame; setting it here covers frames the update listener skipped.
        screenLayout.setShowLayerValue(startValue);
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        screenLayout.setDataColor(ColorUtils.blendColors(Color.WHITE, Color.BLACK, endValue));
        screenLayout.setShowLayerValue(startValue);
    }
}
