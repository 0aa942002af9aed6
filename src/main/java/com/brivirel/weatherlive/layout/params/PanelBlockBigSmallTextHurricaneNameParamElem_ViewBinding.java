/*
 * Adds the rotating icon view to the base block binding for
 * PanelBlockBigSmallTextHurricaneNameParamElem. The id lookup requires an
 * AnimateRotationImageView, and unbind clears that field before the parent clears the shared
 * views.
 */
package com.brivirel.weatherlive.layout.params;

import android.view.View;

import butterknife.internal.Utils;

import com.brivirel.view.AnimateRotationImageView;
import com.brivirel.weatherlive.R;

public class PanelBlockBigSmallTextHurricaneNameParamElem_ViewBinding extends PanelBlockParamElem_ViewBinding {
  private PanelBlockBigSmallTextHurricaneNameParamElem target;

  public PanelBlockBigSmallTextHurricaneNameParamElem_ViewBinding(
      PanelBlockBigSmallTextHurricaneNameParamElem target, View source) {
    super(target, source);

    this.target = target;

    target.mRotationImageView = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'mRotationImageView'", AnimateRotationImageView.class);
  }

  @Override
  public void unbind() {
    // The target is cleared first, so a second unbind fails at once with IllegalStateException.
    PanelBlockBigSmallTextHurricaneNameParamElem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRotationImageView = null;

    super.unbind();
  }
}
