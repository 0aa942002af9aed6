/*
 * Unlike DelayedRefreshRunnable, the pull bar is not shrunk; only the content offset is animated
 * home.
 */
package com.brivirel.weatherlive.ui.progress;

/**
 * Animates the content back to its start position.
 */
class ResetRunnable implements Runnable {
    final SwipeRefreshLayout layout;

    ResetRunnable(SwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // AnimateToStartListener clears this flag when the animation ends.
        layout.returningToStart = true;
        layout.animateOffsetTo(layout.currentOffsetTop + layout.getPaddingTop(), layout.animateToStartListener);
    }
}
