/*
 * Binds the two views ForecaMapAmazonActivity declares with @BindView. It looks up R.id.toolbar
 * and R.id.progressBar in source, casts them and stores them in mToolbar and mSettingActionBar,
 * then returns an ActivityUnbinder made for the same target.
 */
package com.brivirel.weatherlive.forecamap;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brivirel.weatherlive.R;

public class ForecaMapAmazonActivity$$ViewBinder<T extends ForecaMapAmazonActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ActivityUnbinder<T> viewBinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mSettingActionBar'");
    target.mSettingActionBar = (ProgressBar) finder.castView(view, R.id.progressBar, "field 'mSettingActionBar'");
    return viewBinder;
  }

  /**
   * Protected, so a subclass can override it to hand back a different ActivityUnbinder for the
   * target.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }
}
