/*
 * Forwards a click on the "I Understand" button to the fragment's understandClick. The debouncing
 * base class drops repeat clicks that arrive before it re-enables itself.
 */
package com.brivirel.weatherlive.activity.fragment.permission;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class UnderstandClickListener extends DebouncingOnClickListener {

    final PermissionPreLaunchFragment_ViewBinding binding;
    final PermissionPreLaunchFragment fragment;

    UnderstandClickListener(PermissionPreLaunchFragment_ViewBinding binding, PermissionPreLaunchFragment fragment) {
        super();
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.understandClick();
    }
}
