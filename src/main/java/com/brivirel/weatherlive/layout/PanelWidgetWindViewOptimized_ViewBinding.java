/*
 * Binds the speed value and symbol text views of PanelWidgetWindViewOptimized by id and fails with
 * the field name if either is missing or not a TextView; unbind clears them along with the target.
 */
package com.brivirel.weatherlive.layout;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class PanelWidgetWindViewOptimized_ViewBinding implements Unbinder {
  private PanelWidgetWindViewOptimized target;

  public PanelWidgetWindViewOptimized_ViewBinding(PanelWidgetWindViewOptimized target,
      View source) {
    this.target = target;

    target.mTxtWindSpeedValue = Utils.findRequiredViewAsType(source, R.id.txtWindSpeedValue, "field 'mTxtWindSpeedValue'", TextView.class);
    target.mTxtWindSpeedSymbol = Utils.findRequiredViewAsType(source, R.id.txtWindSpeedSymbol, "field 'mTxtWindSpeedSymbol'", TextView.class);
  }

  @Override
  public void unbind() {
    PanelWidgetWindViewOptimized target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtWindSpeedValue = null;
    target.mTxtWindSpeedSymbol = null;
  }
}
