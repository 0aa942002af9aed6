/*
 * Connects PanelVisibility's three bound fields to views in its inflated layout. The constructor
 * looks each one up by id and fails with the field name in the message if it is absent or of the
 * wrong type; unbind clears the fields and the stored target.
 */
package com.brivirel.weatherlive.layout;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.layout.params.PanelBlockWeatherParamElem;

public class PanelVisibility_ViewBinding implements Unbinder {
  private PanelVisibility target;

  public PanelVisibility_ViewBinding(PanelVisibility target, View source) {
    this.target = target;

    target.mPanelVisibilityElem = Utils.findRequiredViewAsType(source, R.id.ltVisibility, "field 'mPanelVisibilityElem'", PanelBlockWeatherParamElem.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.txtVisibilityName, "field 'mNameTextView'", TextView.class);
    target.mDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.txtVisibilityDescription, "field 'mDescriptionTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    PanelVisibility target = this.target;
    // Clearing target first makes a second unbind throw instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPanelVisibilityElem = null;
    target.mNameTextView = null;
    target.mDescriptionTextView = null;
  }
}
