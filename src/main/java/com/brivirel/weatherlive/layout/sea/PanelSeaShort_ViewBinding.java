/*
 * Binds PanelSeaShort's temperature element and description text to views found in a source view.
 * Both are required, so a missing or wrongly typed view makes findRequiredViewAsType throw. unbind
 * clears both fields and the target, and it throws IllegalStateException if called again.
 */
package com.brivirel.weatherlive.layout.sea;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.layout.params.PanelBlockBigTempWeatherParamElem;

public class PanelSeaShort_ViewBinding implements Unbinder {
  private PanelSeaShort target;

  public PanelSeaShort_ViewBinding(PanelSeaShort target, View source) {
    this.target = target;

    target.mPanelSeaTempElem = Utils.findRequiredViewAsType(source, R.id.ltSeaTemp, "field 'mPanelSeaTempElem'", PanelBlockBigTempWeatherParamElem.class);
    target.mDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.txtSeaTempDescription, "field 'mDescriptionTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    PanelSeaShort target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPanelSeaTempElem = null;
    target.mDescriptionTextView = null;
  }
}
