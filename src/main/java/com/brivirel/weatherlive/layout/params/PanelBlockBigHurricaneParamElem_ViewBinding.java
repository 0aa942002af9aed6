/*
 * Extends the base block binding with the two unit-label views of PanelBlockBigHurricaneParamElem.
 * The parent constructor binds the shared views first, and unbind clears this level's fields
 * before delegating upward, so one call releases the whole chain.
 */
package com.brivirel.weatherlive.layout.params;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class PanelBlockBigHurricaneParamElem_ViewBinding extends PanelBlockParamElem_ViewBinding {
  private PanelBlockBigHurricaneParamElem target;

  public PanelBlockBigHurricaneParamElem_ViewBinding(PanelBlockBigHurricaneParamElem target,
      View source) {
    super(target, source);

    this.target = target;

    target.mValueUnitTopLineTextView = Utils.findRequiredViewAsType(source, R.id.txtValueUnitTopLine, "field 'mValueUnitTopLineTextView'", TextView.class);
    target.mValueUnitBottomLineTextView = Utils.findRequiredViewAsType(source, R.id.txtValueUnitBottomLine, "field 'mValueUnitBottomLineTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    // Each level keeps its own target copy, so this guard catches a repeated unbind before the
    // parent's own check runs.
    PanelBlockBigHurricaneParamElem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mValueUnitTopLineTextView = null;
    target.mValueUnitBottomLineTextView = null;

    super.unbind();
  }
}
