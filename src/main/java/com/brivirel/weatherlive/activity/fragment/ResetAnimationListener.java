/*
 * Returns the indicator to rest when its animation ends or is cancelled: animationFraction becomes
 * 0, so the triangle is drawn at the selected position, and the list is invalidated to redraw it.
 */
package com.brivirel.weatherlive.activity.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ResetAnimationListener extends AnimatorListenerAdapter {

    final IndicatorDecoration decoration;

    ResetAnimationListener(IndicatorDecoration decoration) {
        this.decoration = decoration;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        decoration.animationFraction = 0;
        decoration.recyclerView.invalidate();
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        decoration.animationFraction = 0;
        decoration.recyclerView.invalidate();
    }
}
