/*
 * Fills the settings row holder's five view fields by looking up each id in the inflated row view,
 * then returns an unbinder created for that holder.
 */
package com.brivirel.weatherlive.activity.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brivirel.weatherlive.R;

public class SettingsDisplayAdapter$ViewHolder$$ViewBinder<T extends com.brivirel.weatherlive.activity.fragment.SettingsDisplayAdapter$ViewHolder> implements ViewBinder<T> {
  /**
   * Each lookup is optional because the adapter puts five different row layouts into this holder,
   * so an id missing from a layout leaves its field null.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    SettingsViewHolderUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    view = finder.findOptionalView(source, R.id.header, null);
    target.txtHeader = finder.castView(view, R.id.header, "field 'txtHeader'");
    view = finder.findOptionalView(source, R.id.title, null);
    target.txtTitle = finder.castView(view, R.id.title, "field 'txtTitle'");
    view = finder.findOptionalView(source, R.id.subtitle, null);
    target.txtSubTitle = finder.castView(view, R.id.subtitle, "field 'txtSubTitle'");
    view = finder.findOptionalView(source, R.id.checkbox, null);
    target.chkAction = finder.castView(view, R.id.checkbox, "field 'chkAction'");
    view = finder.findOptionalView(source, R.id.image, null);
    target.image = finder.castView(view, R.id.image, "field 'image'");
    return viewBinding;
  }

  /**
   * Protected, so a subclass can override it to return a different unbinder for the same target.
   */
  protected SettingsViewHolderUnbinder<T> createUnbinder(T target) {
    return new SettingsViewHolderUnbinder<T>(target);
  }
}
