package com.brivirel.weatherlive.ui.progress;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves the content from the offset saved in fromOffset back to its original top.
 */
class AnimateToStartAnimation extends Animation {
    final SwipeRefreshLayout layout;

    AnimateToStartAnimation(SwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // fromOffset holds the offset at the start plus the top padding; the offset runs down to 0.
        int startOffset = layout.fromOffset - layout.getPaddingTop();
        // E.g. fromOffset 130 with top padding 10 gives 60 at half time and 0 at the end.
        layout.setTargetOffsetTopAndBottom((int) (startOffset * (1f - interpolatedTime)));
    }
}
