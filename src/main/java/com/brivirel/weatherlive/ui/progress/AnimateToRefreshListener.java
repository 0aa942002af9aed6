package com.brivirel.weatherlive.ui.progress;

import android.view.animation.Animation;

/**
 * Once the pull bar has shrunk away, the trigger percentage starts from zero again.
 */
class AnimateToRefreshListener implements Animation.AnimationListener {
    final SwipeRefreshLayout layout;

    AnimateToRefreshListener(SwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // ShrinkAnimation reads its own copy in progressOffset, so clearing this does not cut the
        // running shrink short.
        layout.triggerPercentage = 0f;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
