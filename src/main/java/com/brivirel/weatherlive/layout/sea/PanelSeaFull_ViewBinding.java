/*
 * Binds PanelSeaFull's fields to views found in a source view and clears them on unbind. The three
 * parameter elements are required, and Utils.findRequiredViewAsType throws if one is missing or
 * has the wrong type. The two containers are optional and are set to null when the layout lacks
 * them, a case that PanelSeaFull.updateWeather handles.
 */
package com.brivirel.weatherlive.layout.sea;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.layout.params.PanelBlockBigWeatherParamElem;
import com.brivirel.weatherlive.layout.params.PanelBlockWeatherParamElem;

public class PanelSeaFull_ViewBinding implements Unbinder {
  private PanelSeaFull target;

  public PanelSeaFull_ViewBinding(PanelSeaFull target, View source) {
    this.target = target;

    target.mPanelSeaTempElem = Utils.findRequiredViewAsType(source, R.id.ltSea, "field 'mPanelSeaTempElem'", PanelBlockBigWeatherParamElem.class);
    target.mPanelSeaSwellHeightElem = Utils.findRequiredViewAsType(source, R.id.ltSwellHeight, "field 'mPanelSeaSwellHeightElem'", PanelBlockWeatherParamElem.class);
    target.mPanelSeaTideElem = Utils.findRequiredViewAsType(source, R.id.ltSeaTide, "field 'mPanelSeaTideElem'", PanelBlockWeatherParamElem.class);
    target.mSeaTideContainer = Utils.findOptionalViewAsType(source, R.id.seaTideContainer, "field 'mSeaTideContainer'", ViewGroup.class);
    target.mSwellHeightContainer = Utils.findOptionalViewAsType(source, R.id.swellHeightContainer, "field 'mSwellHeightContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    PanelSeaFull target = this.target;
    // unbind works only once: the target reference is cleared first, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPanelSeaTempElem = null;
    target.mPanelSeaSwellHeightElem = null;
    target.mPanelSeaTideElem = null;
    target.mSeaTideContainer = null;
    target.mSwellHeightContainer = null;
  }
}
