/*
 * Ends the content fade-in by fixing the content alpha at 1, enabling the "I Understand" button
 * and dropping the animator from the fragment's active list.
 */
package com.brivirel.weatherlive.activity.fragment.permission;

import android.animation.Animator;

class ContentRevealListener extends PermissionPreLaunchFragment.CancelCleanupListener {

    final PermissionPreLaunchFragment fragment;

    ContentRevealListener(PermissionPreLaunchFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.mContentView.setAlpha(1);
        fragment.mUnderstandButton.setEnabled(true);
        fragment.animators.remove(animation);
    }
}
