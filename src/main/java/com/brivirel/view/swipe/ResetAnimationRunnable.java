/*
 * Runnable that sends the layout's target back to its start offset and, when the layout has a
 * progress bar, also restarts its shrink animation. It reads and writes the layout's fields
 * directly.
 */
package com.brivirel.view.swipe;

class ResetAnimationRunnable implements Runnable {

  final SwipeRefreshLayout refreshLayout;

  ResetAnimationRunnable(SwipeRefreshLayout refreshLayout) {
    this.refreshLayout = refreshLayout;
  }

  @Override
  public void run() {
    refreshLayout.returningToStart = true;
    if (refreshLayout.progressBar != null) {
      // The shrink animation's start value is taken from the indicator's current percentage before
      // the animation is reset and started.
      refreshLayout.fromPercentage = refreshLayout.currentPercentage;
      refreshLayout.shrinkAnimation.setDuration(refreshLayout.animationDuration);
      refreshLayout.shrinkAnimation.setAnimationListener(refreshLayout.shrinkAnimationListener);
      refreshLayout.shrinkAnimation.reset();
      refreshLayout.shrinkAnimation.setInterpolator(refreshLayout.decelerateInterpolator);
      refreshLayout.startAnimation(refreshLayout.shrinkAnimation);
    }
    // The start offset passed is the current top offset plus the top padding, e.g. 40 + 8 gives
    // 48.
    refreshLayout.animateOffsetToStartPosition(refreshLayout.currentTargetOffsetTop + refreshLayout.getPaddingTop(), refreshLayout.returnToStartPositionListener);
  }

}
