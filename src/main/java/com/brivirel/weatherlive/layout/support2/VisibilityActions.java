/*
 * Shared ButterKnife.apply actions that set each view VISIBLE, INVISIBLE (which keeps its layout
 * space) or GONE; the index argument is ignored.
 */
package com.brivirel.weatherlive.layout.support2;

import android.view.View;

import butterknife.ButterKnife;

public class VisibilityActions {
    public static final ButterKnife.Action<View> showAction = (view, index) -> view.setVisibility(View.VISIBLE);
    public static final ButterKnife.Action<View> hideAction = (view, index) -> view.setVisibility(View.INVISIBLE);
    public static final ButterKnife.Action<View> goneAction = (view, index) -> view.setVisibility(View.GONE);
}
