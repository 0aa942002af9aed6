/*
 * Binds PanelBlockBigParamElem's top and bottom unit-label views on top of the base block binding.
 * The lookups run after the parent constructor, so the base fields are set first; unbind nulls
 * this subclass's fields and then calls the parent to clear the rest.
 */
package com.brivirel.weatherlive.layout.params;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;

public class PanelBlockBigParamElem_ViewBinding extends PanelBlockParamElem_ViewBinding {
  private PanelBlockBigParamElem target;

  public PanelBlockBigParamElem_ViewBinding(PanelBlockBigParamElem target, View source) {
    super(target, source);

    this.target = target;

    target.mValueUnitTopLineTextView = Utils.findRequiredViewAsType(source, R.id.txtValueUnitTopLine, "field 'mValueUnitTopLineTextView'", TextView.class);
    target.mValueUnitBottomLineTextView = Utils.findRequiredViewAsType(source, R.id.txtValueUnitBottomLine, "field 'mValueUnitBottomLineTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    // Taking and clearing target before nulling the fields makes a repeated call throw
    // IllegalStateException.
    PanelBlockBigParamElem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mValueUnitTopLineTextView = null;
    target.mValueUnitBottomLineTextView = null;

    super.unbind();
  }
}
