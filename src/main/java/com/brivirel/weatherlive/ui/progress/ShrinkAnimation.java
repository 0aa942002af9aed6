package com.brivirel.weatherlive.ui.progress;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Shrinks the pull bar from the percentage saved in progressOffset down to nothing.
 */
class ShrinkAnimation extends Animation {
    final SwipeRefreshLayout layout;

    ShrinkAnimation(SwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // Runs linearly from progressOffset to 0; e.g. 0.8 at time 0.25 gives 0.6.
        float percent = layout.progressOffset + ((0 - layout.progressOffset) * interpolatedTime);
        layout.progressDrawer.setPercentage(percent);
    }
}
