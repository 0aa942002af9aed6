/*
 * Ends the foreground fade-out by taking the image out of layout with GONE and dropping the
 * finished animator from the fragment's active list.
 */
package com.brivirel.weatherlive.activity.fragment.permission;

import android.animation.Animator;
import android.view.View;

class ForegroundHideListener extends PermissionPreLaunchFragment.CancelCleanupListener {

    final PermissionPreLaunchFragment fragment;

    ForegroundHideListener(PermissionPreLaunchFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.mSlideForegroundImageView.setVisibility(View.GONE);
        fragment.animators.remove(animation);
    }
}
