/*
 * Binds PanelHurricane's view fields from a source view by id and clears them again. The
 * constructor resolves each required id and casts it to the field's type. unbind drops the target
 * and nulls those fields.
 */
package com.brivirel.weatherlive.layout;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.layout.params.PanelBlockBigSmallTextHurricaneNameParamElem;
import com.brivirel.weatherlive.layout.params.PanelBlockHurricaneParamElem;

public class PanelHurricane_ViewBinding implements Unbinder {
  private PanelHurricane target;

  public PanelHurricane_ViewBinding(PanelHurricane target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view has another type, and the quoted field
    // name identifies the failing field.
    target.mContent = Utils.findRequiredViewAsType(source, R.id.ltContent, "field 'mContent'", ViewGroup.class);
    target.mPanelStorm = Utils.findRequiredViewAsType(source, R.id.ltStorm, "field 'mPanelStorm'", PanelBlockBigSmallTextHurricaneNameParamElem.class);
    target.mPanelStormTypeParamElem = Utils.findRequiredViewAsType(source, R.id.ltStormType, "field 'mPanelStormTypeParamElem'", PanelBlockHurricaneParamElem.class);
    target.mPanelStormDistanceParamElem = Utils.findRequiredViewAsType(source, R.id.ltStormDistance, "field 'mPanelStormDistanceParamElem'", PanelBlockHurricaneParamElem.class);
    target.mPanelStormEmptyParamElem = Utils.findRequiredViewAsType(source, R.id.ltEmpty, "field 'mPanelStormEmptyParamElem'", PanelBlockHurricaneParamElem.class);
  }

  @Override
  public void unbind() {
    PanelHurricane target = this.target;
    // A second unbind throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
    target.mPanelStorm = null;
    target.mPanelStormTypeParamElem = null;
    target.mPanelStormDistanceParamElem = null;
    target.mPanelStormEmptyParamElem = null;
  }
}
