package com.brivirel.weatherlive.layout;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

/**
 * Finds the navigation label of ScreenLayoutBase by id and fails with the field name when it is
 * absent or not a TextView; unbind clears it and the target, and throws if called again.
 */
public class ScreenLayoutBase_ViewBinding implements Unbinder {
  private ScreenLayoutBase target;

  public ScreenLayoutBase_ViewBinding(ScreenLayoutBase target, View source) {
    this.target = target;

    target.mNavigationLabel = Utils.findRequiredViewAsType(source, R.id.txtNavigateLabel, "field 'mNavigationLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    ScreenLayoutBase target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigationLabel = null;
  }
}
