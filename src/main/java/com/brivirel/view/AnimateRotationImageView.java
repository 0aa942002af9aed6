/*
 * Spins the image continuously, but only while three conditions all hold: animation was requested
 * through setAnimated, the view is attached to a window, and the view itself is VISIBLE. Each
 * lifecycle callback and setter updates its own flag and then calls startRotation or stopRotation.
 * startRotation re-checks every condition and builds an animator only when none exists, so
 * repeated calls never stack animators.
 */
package com.brivirel.view;

import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 *
 * It's {@link android.widget.ImageView} which rotating it's content if it is visible on screen.
 */
public class AnimateRotationImageView extends AppCompatImageView {


    private ObjectAnimator animator;
    private boolean attached;
    private boolean animated;
    /**
     * Multiplies the 360-degree target. The default -1 animates from 0 to -360, which turns
     * counter-clockwise.
     */
    private int rotationDirection = -1;

    public AnimateRotationImageView(Context context) {
        super(context);
    }

    public AnimateRotationImageView(Context context,
                                    AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimateRotationImageView(Context context,
                                    AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void startRotation() {
        // The null check keeps a second start call from creating a parallel animator while one is
        // already running.
        if (animated && attached && animator == null && getVisibility() == View.VISIBLE) {
            // Makes one full turn every 2500 ms at constant speed and repeats forever until
            // stopRotation is called.
            animator = ObjectAnimator.ofObject(this, "rotation",
                                               new FloatEvaluator(), 0, 360 * rotationDirection);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(2500);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.start();
        }
    }

    private void stopRotation() {
        if (animator == null) {
            return;
        }
        animator.end();
        animator.cancel();
        // Clearing the reference is what allows the next startRotation to build a new animator.
        animator = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        startRotation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The flag is cleared before stopping, so a later visibility callback cannot restart
        // rotation while detached.
        attached = false;
        stopRotation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            startRotation();
        }
        else {
            stopRotation();
        }
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
        if (this.animated) {
            startRotation();
        }
        else {
            stopRotation();
        }
    }

    public void setRotationDirection(int direction) {
        if (rotationDirection == direction) {
            return;
        }
        rotationDirection = direction;
        // Restarting is needed because the running animator holds the old target angle. The new
        // one starts only if the other start conditions still hold.
        stopRotation();
        startRotation();
    }
}
