/*
 * On each animation frame, mixes white and black by the animator's current value and applies the
 * result as the topbar's data color.
 */
package com.brivirel.weatherlive.layout;

import android.animation.ValueAnimator;
import android.graphics.Color;

import app.util.ColorUtils;

class PanelLayoutTopbarColorListener implements ValueAnimator.AnimatorUpdateListener {
    final PanelLayoutTopbar topbar;

    PanelLayoutTopbarColorListener(PanelLayoutTopbar topbar) {
        this.topbar = topbar;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        // The cast needs a float animator, such as one from ValueAnimator.ofFloat; any other value
        // type throws ClassCastException.
        final float value = (float) animation.getAnimatedValue();
        final int currentColor = ColorUtils.blendColors(Color.WHITE, Color.BLACK, value);
        topbar.setDataColor(currentColor);
    }
}
