/*
 * Extends the base panel binding with the swell value text view and clears it on unbind before the
 * shared views.
 */
package com.brivirel.weatherlive.layout.params;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class PanelBlockSwellHeightParamElem_ViewBinding extends PanelBlockParamElem_ViewBinding {
  private PanelBlockSwellHeightParamElem target;

  public PanelBlockSwellHeightParamElem_ViewBinding(PanelBlockSwellHeightParamElem target,
      View source) {
    super(target, source);

    this.target = target;

    target.mSwellValueTextView = Utils.findRequiredViewAsType(source, R.id.swellValueTextView, "field 'mSwellValueTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    PanelBlockSwellHeightParamElem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwellValueTextView = null;

    super.unbind();
  }
}
