/*
 * Runnable that marks the layout as returning to start and animates its target back from the
 * current top offset plus the top padding, with no shrink animation.
 */
package com.brivirel.view.swipe;

class ReturnToStartRunnable implements Runnable {

  final SwipeRefreshLayout refreshLayout;

  ReturnToStartRunnable(SwipeRefreshLayout refreshLayout) {
    this.refreshLayout = refreshLayout;
  }

  @Override
  public void run() {
    refreshLayout.returningToStart = true;
    refreshLayout.animateOffsetToStartPosition(refreshLayout.currentTargetOffsetTop + refreshLayout.getPaddingTop(), refreshLayout.returnToStartPositionListener);
  }

}
