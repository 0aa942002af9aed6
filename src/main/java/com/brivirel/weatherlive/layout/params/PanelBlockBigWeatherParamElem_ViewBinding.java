/*
 * Binds PanelBlockBigWeatherParamElem's two unit-label views on top of the base block binding, and
 * the swell-height binding extends it in turn. The constructor fails at once if either id is
 * missing or is not a TextView; unbind clears these two fields and then the parent's.
 */
package com.brivirel.weatherlive.layout.params;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class PanelBlockBigWeatherParamElem_ViewBinding extends PanelBlockParamElem_ViewBinding {
  private PanelBlockBigWeatherParamElem target;

  public PanelBlockBigWeatherParamElem_ViewBinding(PanelBlockBigWeatherParamElem target,
      View source) {
    super(target, source);

    this.target = target;

    target.mValueUnitTopLineTextView = Utils.findRequiredViewAsType(source, R.id.txtValueUnitTopLine, "field 'mValueUnitTopLineTextView'", TextView.class);
    target.mValueUnitBottomLineTextView = Utils.findRequiredViewAsType(source, R.id.txtValueUnitBottomLine, "field 'mValueUnitBottomLineTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    // Nulling target first makes a second unbind throw instead of clearing the fields twice.
    PanelBlockBigWeatherParamElem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mValueUnitTopLineTextView = null;
    target.mValueUnitBottomLineTextView = null;

    super.unbind();
  }
}
