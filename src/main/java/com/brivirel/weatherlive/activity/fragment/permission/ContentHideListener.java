/*
 * Ends the content fade-out: it hides the content view, drops the finished animator from the
 * fragment's list and completes the pre-launch step; a cancel removes this listener through the
 * inherited handler.
 */
package com.brivirel.weatherlive.activity.fragment.permission;

import android.animation.Animator;
import android.view.View;

class ContentHideListener extends PermissionPreLaunchFragment.CancelCleanupListener {

    final PermissionPreLaunchFragment fragment;

    ContentHideListener(PermissionPreLaunchFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.mContentView.setVisibility(View.INVISIBLE);
        fragment.animators.remove(animation);
        fragment.onPreLaunchComplete();
    }
}
