/*
 * Draws a white triangle over a RecyclerView that points at the selected item and slides to a new
 * one when the selection changes. setSelectedPosition records the old and new positions and starts
 * an animator whose value, running from 1 to 0, is stored in animationFraction and triggers
 * redraws. ResetAnimationListener zeroes that value on end or cancel. onDrawOver turns both
 * positions into x coordinates from the current children and interpolates between them.
 */
package com.brivirel.weatherlive.activity.fragment;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import animation.bezier.DefaultBezierInterpolator;

public class IndicatorDecoration extends RecyclerView.ItemDecoration {

    RecyclerView recyclerView;
    /**
     * At 1 the triangle is drawn at previousPosition and at 0 at selectedPosition;
     * ResetAnimationListener also writes it.
     */
    float animationFraction;

    private ValueAnimator animator;
    private Paint paint = new Paint();
    private Path path = new Path();
    private int width;
    private int height;
    private int selectedPosition;
    private int previousPosition;

    public IndicatorDecoration(RecyclerView recyclerView, int width, int height) {
        this.recyclerView = recyclerView;
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        this.width = width;
        this.height = height;
        path.lineTo(width, 0);
        path.lineTo(width / 2, height);

        // Animation lasts from 1 to 0 so that during the animation you
        // go from old indicator to new indicator.
        animator = ValueAnimator.ofFloat(1, 0);
        animator.setDuration(400);
        animator.setInterpolator(new DefaultBezierInterpolator());
        animator.addUpdateListener(animation -> {
            animationFraction = (float) animation.getAnimatedValue();
            IndicatorDecoration.this.recyclerView.invalidate();
        });
        animator.addListener(new ResetAnimationListener(this));
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }

        int curX = computeCenterX(parent, selectedPosition);
        if (animationFraction != 0) {
            int prevX = computeCenterX(parent, previousPosition);
            // Example: curX 300, prevX 100 and fraction 0.5 give 300 - 200 * 0.5 = 200, halfway
            // between.
            curX = (int) (curX - (curX - prevX) * animationFraction);
        }

        path.reset();
        path.moveTo(curX, 0);
        path.lineTo(curX + width, 0);
        path.lineTo(curX + width / 2, height);
        c.drawPath(path, paint);
    }

    private int computeCenterX(RecyclerView parent, int position) {
        View first = parent.getChildAt(0);
        View last = parent.getChildAt(parent.getChildCount() - 1);
        int firstPosition = parent.getChildAdapterPosition(first);
        int lastPosition = parent.getChildAdapterPosition(last);
        if (position < firstPosition) {
            // A position before the first visible child is extrapolated by whole item widths:
            // first visible 5 with center 40 and width 100 puts position 3 at 40 - 200 = -160.
            return getViewCenterX(first) - first.getMeasuredWidth() * (firstPosition - position);
        } else if (position > lastPosition) {
            return getViewCenterX(last) + last.getMeasuredWidth() * (position - lastPosition + 1);
        }
        // Relies on the children being in adapter order with no gaps, so the child index equals
        // the position's offset from the first visible one.
        View center = parent.getChildAt(position - firstPosition);
        return getViewCenterX(center);
    }

    private int getViewCenterX(View child) {
        // Returns the indicator's left edge, moved back by half its width so the triangle sits
        // centered on the child.
        return child.getLeft() + (child.getMeasuredWidth() / 2) - width / 2;
    }

    public void setSelectedPosition(int position) {
        if (position == selectedPosition) {
            return;
        }
        if (animator.isRunning()) {
            // Mid-animation the new start is the position currently shown, in adapter positions
            // and truncated: going from 0 to 4 at fraction 0.5 gives 2. This must run before
            // cancel, which zeroes animationFraction.
            previousPosition = selectedPosition - (int) ((selectedPosition - previousPosition) * animationFraction);
            animator.cancel();
        } else {
            previousPosition = selectedPosition;
        }
        selectedPosition = position;
        animator.start();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

}
