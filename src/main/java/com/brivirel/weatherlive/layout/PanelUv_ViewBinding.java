/*
 * Stores the UV parameter block, the name label and the description label of a PanelUv from its
 * layout, failing on a missing id or a wrong view type. unbind clears the three fields; a second
 * call throws IllegalStateException.
 */
package com.brivirel.weatherlive.layout;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.layout.params.PanelBlockWeatherParamElem;

public class PanelUv_ViewBinding implements Unbinder {
  private PanelUv target;

  public PanelUv_ViewBinding(PanelUv target, View source) {
    this.target = target;

    target.mPanelUvElem = Utils.findRequiredViewAsType(source, R.id.ltUv, "field 'mPanelUvElem'", PanelBlockWeatherParamElem.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.txtUvName, "field 'mNameTextView'", TextView.class);
    target.mDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.txtUvDescription, "field 'mDescriptionTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    PanelUv target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPanelUvElem = null;
    target.mNameTextView = null;
    target.mDescriptionTextView = null;
  }
}
