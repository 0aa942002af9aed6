package com.brivirel.weatherlive.ui.progress;

import android.view.animation.Animation;

/**
 * Once the content is back at its start, the offset is cleared and new gestures are accepted.
 */
class AnimateToStartListener implements Animation.AnimationListener {
    final SwipeRefreshLayout layout;

    AnimateToStartListener(SwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Both are cleared only when the animation ends; until then returningToStart stays true.
        layout.currentOffsetTop = 0;
        layout.returningToStart = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
