/*
 * Extends the base panel binding with the tide time text view and clears it on unbind.
 */
package com.brivirel.weatherlive.layout.params;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class PanelBlockSeaTideParamElem_ViewBinding extends PanelBlockParamElem_ViewBinding {
  private PanelBlockSeaTideParamElem target;

  public PanelBlockSeaTideParamElem_ViewBinding(PanelBlockSeaTideParamElem target, View source) {
    super(target, source);

    this.target = target;

    target.mTimeTextView = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'mTimeTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    PanelBlockSeaTideParamElem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears its own field first, then lets the parent clear the shared views.
    target.mTimeTextView = null;

    super.unbind();
  }
}
