/*
 * ButterKnife binder for PermissionFragment: it finds the required understand view and routes its
 * clicks to target.understandClick, returning an unbinder that holds that view.
 */
package com.brivirel.weatherlive.activity.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brivirel.weatherlive.R;

/**
 * Simple ButterKnife view binder for fragment.
 */
public class PermissionFragment$$ViewBinder<T extends PermissionFragment>
    implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    // The description string names the bound method in the error ButterKnife raises when the view
    // is missing.
    unbinder.view = finder.findRequiredView(source, R.id.understand, "method 'understandClick'");
    // The debouncing listener drops a click that follows right after a handled one, so a double
    // tap calls understandClick once.
    unbinder.view.setOnClickListener(
        new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.understandClick();
      }
    });

    return unbinder;
  }

  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<>(target);
  }
}
