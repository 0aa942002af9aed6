/*
 * Hides the layout's navigation label when the animation it listens to finishes; INVISIBLE keeps
 * the label's space, so the views around it do not move.
 */
package com.brivirel.weatherlive.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ScreenLayoutNavigationLabelListener extends AnimatorListenerAdapter {
    final ScreenLayoutBase layout;

    ScreenLayoutNavigationLabelListener(ScreenLayoutBase layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(final Animator animator) {
        layout.mNavigationLabel.setVisibility(View.INVISIBLE);
    }
}
