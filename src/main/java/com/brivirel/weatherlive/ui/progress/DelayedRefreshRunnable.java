package com.brivirel.weatherlive.ui.progress;

/**
 * Runs when the pull stalled or ended short of the trigger: the pull bar shrinks away and the
 * content returns to its start position.
 */
class DelayedRefreshRunnable implements Runnable {
    final SwipeRefreshLayout layout;

    DelayedRefreshRunnable(SwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.returningToStart = true;
        // The shrink starts from the current trigger percentage, which AnimateToRefreshListener
        // clears when it ends.
        layout.progressOffset = layout.triggerPercentage;
        layout.shrinkAnimation.setDuration(layout.mediumAnimationDuration);
        layout.shrinkAnimation.setAnimationListener(layout.animateToRefreshListener);
        // reset lets the same animation object run again after an earlier run.
        layout.shrinkAnimation.reset();
        layout.shrinkAnimation.setInterpolator(layout.decelerateInterpolator);
        layout.startAnimation(layout.shrinkAnimation);
        layout.animateOffsetTo(layout.currentOffsetTop + layout.getPaddingTop(), layout.animateToStartListener);
    }
}
