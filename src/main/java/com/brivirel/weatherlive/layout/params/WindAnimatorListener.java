/*
 * Puts the owning wind element's icon view back to LAYER_TYPE_NONE when the animation ends or is
 * cancelled, so the icon no longer renders through an off-screen layer once rotation stops. It
 * reads the owner's mIconImageView field directly, which is why it lives in the same package.
 */
package com.brivirel.weatherlive.layout.params;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class WindAnimatorListener extends AnimatorListenerAdapter {
    final PanelBlockBigWindWeatherParamElem owner;

    WindAnimatorListener(final PanelBlockBigWindWeatherParamElem owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        owner.mIconImageView.setLayerType(View.LAYER_TYPE_NONE, null);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.mIconImageView.setLayerType(View.LAYER_TYPE_NONE, null);
    }
}
